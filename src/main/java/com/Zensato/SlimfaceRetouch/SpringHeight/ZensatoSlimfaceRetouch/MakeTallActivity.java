/*
 * Lets the user pick two pixel rows with the range bar, cuts the working image there into top,
 * middle and bottom strips shown in three image views, and rescales only the middle strip as the
 * seek bar moves. The range listener keeps topCut and bottomCut current. clickApply builds the
 * strips from originalBitmap, and onProgressChanged redraws the centre view from middleBitmap.
 * clickDone then stacks whatever the three views show back into AppState.currentBitmap.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses.AdHelper;
import com.RangeSeekBar;

/**
 * The slim editor turned on its side: splits the image at two range-bar cuts into three
 * horizontal strips, and stretches only the middle strip's height with the seek bar.
 */
public class MakeTallActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
    /**
     * The working image as it was when the screen opened; every apply cuts from it, so applying
     * again after back starts from the unstretched image.
     */
    Bitmap originalBitmap;
    Bitmap middleBitmap;
    ImageView imageView;
    RelativeLayout applyLayout;
    RelativeLayout cropperLayout;
    LinearLayout editorLayout;
    SeekBar seekBar;
    RangeSeekBar rangeSeekBar;
    /**
     * Source rectangle covering the whole middle strip, so each redraw scales all of it.
     */
    Rect middleRect;
    ImageView centerImageView;
    /**
     * Pixel rows of the image, kept current by rangeListener from the first report on.
     */
    private int topCut;
    private int bottomCut;
    /**
     * True from apply until back, and decides what back does.
     */
    boolean applied;
    private RangeSeekBar.OnRangeChangeListener rangeListener = new RangeSeekBar.OnRangeChangeListener() {
        @Override
        public final void onRangeChanged(int thumbIndex, float value) {
            // Thumb 0 sets the top cut and thumb 1 the bottom cut, truncated to whole pixels.
            if (thumbIndex == 0) {
                MakeTallActivity.this.topCut = (int) value;
                return;
            }
            MakeTallActivity.this.bottomCut = (int) value;
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_make_tall);
        this.originalBitmap = AppState.currentBitmap;
        this.imageView = ((ImageView) findViewById(R.id.imageView1));
        this.imageView.setImageBitmap(AppState.currentBitmap);
        this.applyLayout = ((RelativeLayout) findViewById(R.id.rlApply));
        this.cropperLayout = ((RelativeLayout) findViewById(R.id.rl_cropper));
        this.editorLayout = ((LinearLayout) findViewById(R.id.llEditor));
        this.seekBar = ((SeekBar) findViewById(R.id.seekBar1));
        this.seekBar.setOnSeekBarChangeListener(this);
        this.rangeSeekBar = ((RangeSeekBar) findViewById(R.id.tall_rangeSeekBar1));
        // Range maximum is the bitmap height, so cuts fall between 0 and the height.
        this.rangeSeekBar.setScaleRangeMax(this.originalBitmap.getHeight());
        // setListener reports both thumbs at once, so with the maximum already set the cuts start
        // at about a third and two thirds of the height, for example rows 100 and 200 of a 300-row
        // image, before any drag.
        this.rangeSeekBar.setListener(this.rangeListener);
    }

    // stretches the middle strip vertically by half the progress
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only valid after clickApply, which creates middleBitmap, middleRect and centerImageView.
        RectF target = new RectF(0.0F, 0.0F, this.middleBitmap.getWidth(), this.middleBitmap.getHeight() + progress / 2);
        // Each change scales middleBitmap again into a new bitmap, so stretches never add up and
        // lowering the progress shrinks the strip back.
        Bitmap bitmap = Bitmap.createBitmap((int) target.right, (int) target.bottom, Bitmap.Config.ARGB_8888);
        // Given a source and a destination rectangle, drawBitmap scales the strip to fill the
        // taller target.
        new Canvas(bitmap).drawBitmap(this.middleBitmap, this.middleRect, target, null);
        this.centerImageView.setImageBitmap(bitmap);
    }

    public void onStartTrackingTouch(SeekBar bar) {
    }

    public void onStopTrackingTouch(SeekBar bar) {
    }

    /**
     * Requires 0 < topCut < bottomCut < height so each strip has positive height.
     */
    public void clickApply(View view) {
        // The cut selection goes and the strips and slider show.
        this.applyLayout.setVisibility(View.GONE);
        this.cropperLayout.setVisibility(View.GONE);
        this.editorLayout.setVisibility(View.VISIBLE);
        this.applied = true;
        this.seekBar.setVisibility(View.VISIBLE);
        // Example: 300 rows cut at 100 and 200 give top rows 0 to 99, middle rows 100 to 199 and
        // bottom rows 200 to 299, all at full width.
        Bitmap topBitmap = Bitmap.createBitmap(this.originalBitmap, 0, 0, this.originalBitmap.getWidth(), this.topCut);
        this.middleBitmap = Bitmap.createBitmap(this.originalBitmap, 0, this.topCut, this.originalBitmap.getWidth(), this.bottomCut - this.topCut);
        this.middleRect = new Rect(0, 0, this.middleBitmap.getWidth(), this.middleBitmap.getHeight());
        Bitmap bottomBitmap = Bitmap.createBitmap(this.originalBitmap, 0, this.bottomCut, this.originalBitmap.getWidth(), this.originalBitmap.getHeight() - this.bottomCut);
        ImageView topImageView = (ImageView) findViewById(R.id.ivTop);
        this.centerImageView = ((ImageView) findViewById(R.id.ivCenter));
        ImageView bottomImageView = (ImageView) findViewById(R.id.ivBottom);
        topImageView.setImageBitmap(topBitmap);
        this.centerImageView.setImageBitmap(this.middleBitmap);
        bottomImageView.setImageBitmap(bottomBitmap);
    }

    /**
     * After apply, back returns to cut selection instead of leaving the screen.
     */
    public void onBackPressed() {
        if (!this.applied) {
            super.onBackPressed();
            return;
        }
        this.applied = false;
        this.applyLayout.setVisibility(View.VISIBLE);
        this.cropperLayout.setVisibility(View.VISIBLE);
        this.editorLayout.setVisibility(View.GONE);
        this.seekBar.setVisibility(View.GONE);
    }

    /**
     * Stacks the strips as shown, top, centre and bottom, into AppState.currentBitmap and hands it
     * back to ImageAction.
     */
    public void clickDone(View view) {
        // Reading the views rather than the fields picks up the latest stretched centre; the views
        // hold the strips only after clickApply.
        Bitmap topBitmap = ((BitmapDrawable) ((ImageView) findViewById(R.id.ivTop)).getDrawable()).getBitmap();
        Bitmap centerBitmap = ((BitmapDrawable) this.centerImageView.getDrawable()).getBitmap();
        Bitmap bottomBitmap = ((BitmapDrawable) ((ImageView) findViewById(R.id.ivBottom)).getDrawable()).getBitmap();
        // The width comes from the top strip, since all three share the image width, and the
        // heights add up, for example 100 + 130 + 100 = 330 rows.
        AppState.currentBitmap = Bitmap.createBitmap(topBitmap.getWidth(), topBitmap.getHeight() + centerBitmap.getHeight() + bottomBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(AppState.currentBitmap);
        canvas.drawBitmap(topBitmap, 0.0F, 0.0F, null);
        canvas.drawBitmap(centerBitmap, 0.0F, topBitmap.getHeight(), null);
        canvas.drawBitmap(bottomBitmap, 0.0F, topBitmap.getHeight() + centerBitmap.getHeight(), null);
        // 2 makes back on ImageAction ask to save the edit.
        AdHelper.exitState = 2;
        setResult(RESULT_OK);
        finish();
    }
}
