// Stand-in for the catalog and promo servers (catalog.example, promo.example,
// www.catalog-service.example): a local HTTP server on 127.0.0.1 that answers the app's requests in
// proxy form. It serves get_all_products.php, CategoryJson.php?adz and icon images (.../image/<name>,
// a small orange PNG). The app reaches it through the JVM's http.proxyHost/http.proxyPort settings,
// which the constructor sets and stop() clears; no URL in the app changes.
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

public final class CatalogServer {
    private final HttpServer server;
    private final byte[] products;
    private final byte[] adz;
    private final byte[] icon;

    /** Serves the two bodies as given (broken JSON too): products for get_all_products.php, adz for CategoryJson.php?adz. */
    public CatalogServer(String products, String adz) throws IOException {
        this.products = products.getBytes(StandardCharsets.UTF_8);
        this.adz = adz.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.ORANGE);
        graphics.fillRect(0, 0, 48, 48);
        graphics.dispose();
        ImageIO.write(image, "png", png);
        icon = png.toByteArray();

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Serves the data set in dir: products.json and adz.json. */
    public static CatalogServer fromData(String dir) throws IOException {
        return new CatalogServer(
                new String(Files.readAllBytes(Paths.get(dir, "products.json")), StandardCharsets.UTF_8),
                new String(Files.readAllBytes(Paths.get(dir, "adz.json")), StandardCharsets.UTF_8));
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        byte[] body = null;
        String type = "application/json";
        if (path.endsWith("/get_all_products.php")) {
            body = products;
        } else if (path.endsWith("/CategoryJson.php") && "adz".equals(uri.getQuery())) {
            body = adz;
        } else if (path.contains("/image/")) {
            body = icon;
            type = "image/png";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
