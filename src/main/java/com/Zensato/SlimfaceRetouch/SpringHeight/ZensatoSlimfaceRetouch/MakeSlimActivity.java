/*
 * Narrows the middle part of the image. Two range thumbs set leftCut and rightCut as pixel
 * columns, and clickApply splits the original into left, middle and right strips. The seek bar
 * squeezes only the middle strip. clickDone joins the three into AppState.currentBitmap and
 * returns RESULT_OK to ImageAction. Back after Apply returns to cut selection instead of leaving.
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

public class MakeSlimActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Taken from AppState.currentBitmap on create and never reassigned, so every Apply starts from
     * the same input.
     */
    Bitmap originalBitmap;
    /**
     * Set by clickApply and read on every slider change, so each squeeze starts from the
     * unsqueezed strip and moves do not build on each other.
     */
    Bitmap middleBitmap;
    ImageView imageView;
    RelativeLayout applyLayout;
    RelativeLayout cropperLayout;
    LinearLayout editorLayout;
    SeekBar seekBar;
    RangeSeekBar rangeSeekBar;
    Rect middleRect;
    ImageView centerImageView;
    /**
     * Both start at 0 and follow the range thumbs. clickApply needs 1 <= leftCut < rightCut <
     * image width, since createBitmap rejects a strip of zero width.
     */
    private int leftCut;
    private int rightCut;
    /**
     * True between Apply and Back; it decides what back does.
     */
    boolean applied;
    private RangeSeekBar.OnRangeChangeListener rangeListener = new RangeSeekBar.OnRangeChangeListener() {
        @Override
        public final void onRangeChanged(int thumbIndex, float value) {
            // Thumb 0 sets leftCut and any other index sets rightCut; fractional values are
            // truncated.
            if (thumbIndex == 0) {
                MakeSlimActivity.this.leftCut = (int) value;
                return;
            }
            MakeSlimActivity.this.rightCut = (int) value;
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_make_slim);
        this.originalBitmap = AppState.currentBitmap;
        this.imageView = ((ImageView) findViewById(R.id.imageView1));
        this.imageView.setImageBitmap(AppState.currentBitmap);
        this.applyLayout = ((RelativeLayout) findViewById(R.id.rlApply));
        this.cropperLayout = ((RelativeLayout) findViewById(R.id.rl_cropper));
        this.editorLayout = ((LinearLayout) findViewById(R.id.llEditor));
        this.seekBar = ((SeekBar) findViewById(R.id.seekBar1));
        this.seekBar.setOnSeekBarChangeListener(this);
        this.rangeSeekBar = ((RangeSeekBar) findViewById(R.id.slim_rangeSeekBar1));
        // The bar's maximum is the image width, and its values are used unchanged as pixel columns
        // in clickApply.
        this.rangeSeekBar.setScaleRangeMax(this.originalBitmap.getWidth());
        this.rangeSeekBar.setListener(this.rangeListener);
    }

    // squeezes the middle strip horizontally by half the progress
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only valid after clickApply, which creates middleBitmap, middleRect and centerImageView.
        // Integer halving: a 300 px strip at progress 101 becomes 300 - 50 = 250 px, and a strip
        // narrower than that keeps at least 1 px.
        RectF target = new RectF(0.0F, 0.0F, Math.max(1, this.middleBitmap.getWidth() - progress / 2), this.middleBitmap.getHeight());
        // Makes a fresh bitmap on each change. Drawing the whole strip into the narrower target
        // scales it down horizontally instead of cropping it, and the height stays that of the
        // strip.
        Bitmap bitmap = Bitmap.createBitmap((int) target.right, (int) target.bottom, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawBitmap(this.middleBitmap, this.middleRect, target, null);
        this.centerImageView.setImageBitmap(bitmap);
    }

    public void onStartTrackingTouch(SeekBar bar) {
    }

    public void onStopTrackingTouch(SeekBar bar) {
    }

    public void clickApply(View view) {
        // The cut selection goes and the strips and slider show.
        this.applyLayout.setVisibility(View.GONE);
        this.cropperLayout.setVisibility(View.GONE);
        this.editorLayout.setVisibility(View.VISIBLE);
        this.applied = true;
        this.seekBar.setVisibility(View.VISIBLE);
        // The cuts split the width into three full-height strips; for a 600 px image with cuts 200
        // and 400 they span 0-200, 200-400 and 400-600.
        Bitmap leftBitmap = Bitmap.createBitmap(this.originalBitmap, 0, 0, this.leftCut, this.originalBitmap.getHeight());
        this.middleBitmap = Bitmap.createBitmap(this.originalBitmap, this.leftCut, 0, this.rightCut - this.leftCut, this.originalBitmap.getHeight());
        this.middleRect = new Rect(0, 0, this.middleBitmap.getWidth(), this.middleBitmap.getHeight());
        Bitmap rightBitmap = Bitmap.createBitmap(this.originalBitmap, this.rightCut, 0, this.originalBitmap.getWidth() - this.rightCut, this.originalBitmap.getHeight());
        // ivTop holds the left strip and ivBottom the right; clickDone reads them back from these
        // views.
        ImageView leftImageView = (ImageView) findViewById(R.id.ivTop);
        this.centerImageView = ((ImageView) findViewById(R.id.ivCenter));
        ImageView rightImageView = (ImageView) findViewById(R.id.ivBottom);
        leftImageView.setImageBitmap(leftBitmap);
        this.centerImageView.setImageBitmap(this.middleBitmap);
        rightImageView.setImageBitmap(rightBitmap);
    }

    /**
     * Before Apply, back leaves with the default canceled result, so ImageAction keeps its image.
     * After Apply it only restores cut selection, and leftCut and rightCut are kept.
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
     * Joins the strips as shown, left, centre and right, into AppState.currentBitmap and hands it
     * back to ImageAction.
     */
    public void clickDone(View view) {
        // Reachable only after clickApply has filled the three views; the centre bitmap is the
        // latest squeezed one.
        Bitmap leftBitmap = ((BitmapDrawable) ((ImageView) findViewById(R.id.ivTop)).getDrawable()).getBitmap();
        Bitmap centerBitmap = ((BitmapDrawable) this.centerImageView.getDrawable()).getBitmap();
        Bitmap rightBitmap = ((BitmapDrawable) ((ImageView) findViewById(R.id.ivBottom)).getDrawable()).getBitmap();
        // Width is the sum of the strips, e.g. 200 + 150 + 200 = 550 after squeezing a 200 px
        // centre by 50; all strips share the original height.
        AppState.currentBitmap = Bitmap.createBitmap(leftBitmap.getWidth() + centerBitmap.getWidth() + rightBitmap.getWidth(), leftBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(AppState.currentBitmap);
        // Strips are placed side by side at x = 0, at the left width, and at the left plus centre
        // width.
        canvas.drawBitmap(leftBitmap, 0.0F, 0.0F, null);
        canvas.drawBitmap(centerBitmap, leftBitmap.getWidth(), 0.0F, null);
        canvas.drawBitmap(rightBitmap, leftBitmap.getWidth() + centerBitmap.getWidth(), 0.0F, null);
        // 2 makes back on ImageAction ask to save the edit.
        AdHelper.exitState = 2;
        setResult(RESULT_OK);
        finish();
    }
}
