/*
 * Renders single video frames, either by zooming one clip's bitmap or by blending a source and a
 * destination clip through a mask bitmap chosen by frame number. Each Effect constant pairs
 * prepare, which writes shared static state (the zoom scales or the mask list loaded for its
 * index), with render, which reads that state, so prepare for an effect has to run before its
 * render. Zoom renders step the shared scale and redraw the source around a pivot. Transition
 * renders first call resizeForPositions to carry over the zoom of neighbouring zoom entries in the
 * application's item list. They then composite on a fixed 720x1280 canvas.
 */
package app.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import java.util.ArrayList;

import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.utils.CustomMethods;

public class EffectList {

	/**
	 * For zoom constants the index 1, 2 or 3 doubles as the pivot code that scaleBitmap reads
	 * (top, center, bottom). For transition constants it is the key passed to loadBitmaps. Indices
	 * are not unique, e.g. ZoomIn_Top and ZoomOut_Top are both 1, so an index does not identify a
	 * constant.
	 */
	public enum Effect {
		ZoomIn_Top(1, "ZoomIn_Top") {
			// Each call adds one 0.003 step to the shared scale, starting from whatever the last
			// prepare or render left there, and scales with the pivot at the top edge.
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return resizeBitmap(clipSrc, true, 1);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				// Resets both shared scales to 1 without using i, so the render that follows
				// produces 1.003.
				setCurrXScale(1.0f);
				setCurrYScale(1.0f);
				Log.w("EffectList", "******************* GetResizeBitmap : " + ZoomIn_Top + "\tcurrYScale: " + getCurrYScale());
			}
		},
		ZoomIn_Center(2, "ZoomIn_Center") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return resizeBitmap(clipSrc, true, 2);

			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setCurrXScale(1.0f);
				setCurrYScale(1.0f);
				Log.w("EffectList", "******************* GetResizeBitmap : " + ZoomIn_Center + "\tcurrYScale: " + getCurrYScale());
			}
		},
		ZoomIn_Bottom(3, "ZoomIn_Bottom") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return resizeBitmap(clipSrc, true, 3);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setCurrXScale(1.0f);
				setCurrYScale(1.0f);
				Log.w("EffectList", "******************* GetResizeBitmap : " + ZoomIn_Bottom + "\tcurrYScale: " + getCurrYScale());
			}
		},
		ZoomOut_Top(1, "ZoomOut_Top") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return resizeBitmap(clipSrc, false, 1);

			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				// Seeds the scale at 1 + (i + 1) * 0.003 before the render step subtracts 0.003.
				// For example, i = 9 gives 1.03 here and 1.027 in render.
				setCurrXScale(1.0f);
				setCurrYScale(1.0f);
				setCurrXScale(getCurrXScale() + ((i + 1) * 0.003f));
				setCurrYScale(getCurrYScale() + ((i + 1) * 0.003f));
				Log.w("EffectList", "******************* GetResizeBitmap : " + ZoomOut_Top + "\tcurrYScale: " + getCurrYScale());
			}
		},
		ZoomOut_Center(2, "ZoomOut_Center") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return resizeBitmap(clipSrc, false, 2);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setCurrXScale(1.0f);
				setCurrYScale(1.0f);
				setCurrXScale(getCurrXScale() + ((i + 1) * 0.003f));
				setCurrYScale(getCurrYScale() + ((i + 1) * 0.003f));
				Log.w("EffectList", "******************* GetResizeBitmap : " + ZoomOut_Center + "\tcurrYScale: " + getCurrYScale());
			}

		},
		ZoomOut_Bottom(3, "ZoomOut_Bottom") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return resizeBitmap(clipSrc, false, 3);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setCurrXScale(1.0f);
				setCurrYScale(1.0f);
				setCurrXScale(getCurrXScale() + ((i + 1) * 0.003f));
				setCurrYScale(getCurrYScale() + ((i + 1) * 0.003f));
				Log.w("EffectList", "******************* GetResizeBitmap : " + ZoomOut_Bottom + "\tcurrYScale: " + getCurrYScale());
			}

		},
		WindowEffect_RL(4, "WindowEffect_RL") {
			// Frame i picks both the mask from the shared list and the compositing mode, as
			// renderWindowEffect shows.
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return windowEffect(clipSrc, clipDest, i);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				// Replaces the shared mask list with the set keyed by index 4, which any later
				// transition render will read until another prepare replaces it.
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(WindowEffect_RL.index));
			}
		},
		ExplanationEffect(5, "ExplanationEffect") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 0);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(ExplanationEffect.index));
			}
		},
		SlidingTransitionEffect(6, "SlidingTransitionEffect") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return slidingEffect(clipSrc, clipDest, i);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(SlidingTransitionEffect.index));
			}
		},
		/**
		 * Shares the explanation compositing path with most transition constants; only the loaded
		 * mask set and the angle differ between them.
		 */
		Mohabbate_TB_Effect(7, "Mohabbate_TB_Effect") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 0);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(Mohabbate_TB_Effect.index));
			}
		},
		/**
		 * Loads the masks of Mohabbate_TB_Effect (index 7, not its own 13) and passes 180 instead
		 * of 0 as the angle, so the pair draws from one mask set.
		 */
		Mohabbate_BT_Effect(13, "Mohabbate_BT_Effect") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 180);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(Mohabbate_TB_Effect.index));
			}
		},
		Anjali_BT_Effect(8, "Anjali_BT_Effect") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 0);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(Anjali_BT_Effect.index));
			}
		},
		/**
		 * Same pairing scheme: loads Anjali_BT_Effect's masks (index 8) and uses angle 180.
		 */
		Anjali_TB_Effect(14, "Anjali_TB_Effect") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 180);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(Anjali_BT_Effect.index));
			}
		},
		Nandu_BT_Effect(9, "Nandu_BT_Effect") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 0);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(Nandu_BT_Effect.index));
			}
		},
		/**
		 * Paired with Nandu_BT_Effect: loads index 9's masks and uses angle 180.
		 */
		Nandu_TB_Effect(10, "Nandu_TB_Effect") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 180);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(Nandu_BT_Effect.index));
			}
		},
		Nandu_LR_Effect(11, "Nandu_LR_Effect") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 0);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(Nandu_LR_Effect.index));
			}
		},
		/**
		 * Paired with Nandu_LR_Effect: loads index 11's masks and uses angle 180.
		 */
		Nandu_RL_Effect(12, "Nandu_RL_Effect") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 180);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(Nandu_LR_Effect.index));
			}
		},
		Dhuvada_Effect(15, "Dhuvada_Effect") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 0);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(Dhuvada_Effect.index));
			}
		},
		LAXMAN_Effect(16, "LAXMAN_Effect") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 0);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(LAXMAN_Effect.index));
			}
		},
		Cross_TB_Effect(17, "Cross_TB_Effect") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 0);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(Cross_TB_Effect.index));
			}
		},
		/**
		 * Shares index 17 with Cross_TB_Effect, so both constants load the same mask set and
		 * differ only by angle.
		 */
		Cross_BT_Effect(17, "Cross_BT_Effect") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 180);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(Cross_TB_Effect.index));
			}
		},
		Triangle_BT_Effect(18, "Triangle_BT_Effect") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 0);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(Triangle_BT_Effect.index));
			}
		},
		Triangle_TB_Effect(18, "Triangle_TB_Effect") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 180);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(Triangle_BT_Effect.index));
			}
		},
		NewE1_LEFT_RIGHT(19, "NewE1_LEFT_RIGHT") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 0);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(NewE1_LEFT_RIGHT.index));
			}
		},
		/**
		 * Same as NewE1_LEFT_RIGHT except for the 180 angle.
		 */
		NewE1_RIGHT_LEFT(19, "NewE1_RIGHT_LEFT") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 180);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(NewE1_LEFT_RIGHT.index));
			}
		},
		NewE2(20, "NewE2") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 0);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(NewE2.index));
			}
		},
		NewE3_TOP_BOTTOM(21, "NewE3_TOP_BOTTOM") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 0);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(NewE3_TOP_BOTTOM.index));
			}
		},
		NewE3_BOTTOM_TOP(21, "NewE3_BOTTOM_TOP") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 180);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(NewE3_TOP_BOTTOM.index));
			}
		},
		NewE4_TOP_BOTTOM(22, "NewE4_TOP_BOTTOM") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 0);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(NewE4_TOP_BOTTOM.index));

			}
		},
		NewE4_BOTTOM_TOP(22, "NewE4_BOTTOM_TOP") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 180);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(NewE4_TOP_BOTTOM.index));
			}
		},
		NewE5_LEFT_RIGHT(23, "NewE5_LEFT_RIGHT") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 0);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(NewE5_LEFT_RIGHT.index));
			}
		},
		NewE5_RIGHT_LEFT(23, "NewE5_RIGHT_LEFT") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 180);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(NewE5_LEFT_RIGHT.index));
			}
		},
		NewE6(24, "NewE6") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {
				return explanationEffect(clipSrc, clipDest, i, 0);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(NewE6.index));
			}
		},
		NewE7(25, "NewE7") {
			@Override
			public Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i) {

				return explanationEffect(clipSrc, clipDest, i, 0);
			}

			@Override
			public void prepare(ClipModel clipSrc, ClipModel clipDest, int i) {
				setBitmaps(MyPicApplication.getInstance().loadBitmaps(NewE7.index));
			}
		};

		/**
		 * Also used as the resizeType argument to scaleBitmap in resizeForPositions, which only
		 * maps 1 to 5 to a pivot.
		 */
		public int index;
		public String label;

		private Effect(int index, String label) {
			this.index = index;
			this.label = label;
		}

		/**
		 * For transition constants i indexes the shared bitmaps list, so it has to be less than
		 * the size of the list loaded by prepare or get throws.
		 */
		public abstract Bitmap render(ClipModel clipSrc, ClipModel clipDest, int i);
		/**
		 * Writes the static state render reads; calling render of one effect after another
		 * effect's prepare uses that other effect's masks or scale.
		 */
		public abstract void prepare(ClipModel clipSrc, ClipModel clipDest, int i);
	}

	/**
	 * Groups the constants whose render scales one clip and ignores clipDest.
	 */
	public static final Effect zoomEffects[] = new Effect[]{
			Effect.ZoomIn_Top,
			Effect.ZoomIn_Center,
			Effect.ZoomIn_Bottom,
			Effect.ZoomOut_Top,
			Effect.ZoomOut_Center,
			Effect.ZoomOut_Bottom,
	};

	/**
	 * Groups every constant whose prepare loads a mask list; each of their renders reads clipDest
	 * as well as clipSrc.
	 */
	public static final Effect transitionEffects[] = new Effect[]{
			Effect.WindowEffect_RL,
			Effect.ExplanationEffect,
			Effect.SlidingTransitionEffect,
			Effect.Mohabbate_TB_Effect,
			Effect.Mohabbate_BT_Effect,
			Effect.Anjali_BT_Effect,
			Effect.Anjali_TB_Effect,
			Effect.Nandu_BT_Effect,
			Effect.Nandu_TB_Effect,
			Effect.Nandu_LR_Effect,
			Effect.Nandu_RL_Effect,
			Effect.Dhuvada_Effect,
			Effect.LAXMAN_Effect,
			Effect.Cross_TB_Effect,
			Effect.Cross_BT_Effect,
			Effect.Triangle_BT_Effect,
			Effect.Triangle_TB_Effect,
			Effect.NewE1_LEFT_RIGHT,
			Effect.NewE1_RIGHT_LEFT,
			Effect.NewE2,
			Effect.NewE3_TOP_BOTTOM,
			Effect.NewE3_BOTTOM_TOP,
			Effect.NewE4_TOP_BOTTOM,
			Effect.NewE4_BOTTOM_TOP,
			Effect.NewE5_LEFT_RIGHT,
			Effect.NewE5_RIGHT_LEFT,
			Effect.NewE6,
			Effect.NewE7,
	};
	/**
	 * Mask frames for the effect most recently prepared; null until the first setBitmaps call, so
	 * a transition render before any prepare fails on get.
	 */
	public static ArrayList<Bitmap> bitmaps;
	/**
	 * Shared zoom scales, changed by zoom prepare, each zoom render and the setters; one sequence
	 * of calls at a time relies on them.
	 */
	public static float currXScale = 1, currYScale = 1;

	/**
	 * Two passes: the mask removes parts of the source frame, then what is left of the source is
	 * drawn over the destination frame. Where the mask is opaque the destination shows through,
	 * and where it is transparent the source stays.
	 */
	public static Bitmap renderExplanationEffect(ClipModel clipSrc,
	                                             ClipModel clipDest, int effectPosition,
	                                             int rotatePosition) {
		Log.e("EffectList", "ExplanationEffect : " + effectPosition);
		ClipModel c1 = resizeForPositions(clipSrc, clipDest);
		CustomMethods.log("CreateImages()", "ApplyExplanationEffect_Position : "
				+ effectPosition + "*****************\t" + bitmaps.size());
		// rotatePosition is passed straight to CustomMethods.rotateBitmap; constants pass 0 or
		// 180.
		Bitmap bmp = CustomMethods.rotateBitmap(bitmaps.get(effectPosition),
				rotatePosition);
		// The canvas is fixed at 720x1280 and every bitmap is drawn at the origin without scaling,
		// so larger inputs are cropped and smaller ones leave transparent margins.
		Bitmap b2 = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(b2);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Cut the mask shape out of the source frame
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		mCanvas.drawBitmap(c1.bitmap, 0, 0, null);
		// With DST_OUT each source pixel keeps alpha times (1 - mask alpha). A fully opaque mask
		// pixel therefore empties that spot, and a half-transparent one halves it.
		mCanvas.drawBitmap(bmp, 0, 0, paint);
		paint.setXfermode(null);
		mCanvas.save();
		mCanvas.restore();
		// The second pass needs its own bitmap because b2 is the layer being drawn and cannot also
		// be the canvas target.
		Bitmap result = Bitmap.createBitmap(b2.getWidth(), b2.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas mCanvas1 = new Canvas(result);
		Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Lay the cut-out source frame over the destination frame
		paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		mCanvas1.drawBitmap(c1.nextBitmap, 0, 0, null);
		mCanvas1.drawBitmap(b2, 0, 0, paint1);
		paint1.setXfermode(null);
		return result;
	}

	/**
	 * Output has the input's size and config, so scales above 1 push the edges outside the frame
	 * and scales below 1 leave a transparent border.
	 */
	public static Bitmap scaleBitmap(Bitmap bm, int resizeType,
	                                 float scale, float scale2) {
		Bitmap scaledBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
				bm.getConfig());
		Canvas canvas = new Canvas(scaledBitmap);
		Matrix matrix = new Matrix();
		// resizeType picks the pivot: 1 top, 2 center, 3 bottom, 4 right, 5 left
		if (resizeType == 1) {
			// For example, on a 720x1280 bitmap, type 1 pivots at (360, 0): the top edge stays
			// fixed and the image grows down and to both sides.
			matrix.setScale(scale, scale2, bm.getWidth() / 2, 0);
		} else if (resizeType == 2) {
			matrix.setScale(scale, scale2, bm.getWidth() / 2, bm.getHeight() / 2);
		} else if (resizeType == 3) {
			matrix.setScale(scale, scale2, bm.getWidth() / 2, bm.getHeight());
		} else if (resizeType == 4) {
			matrix.setScale(scale, scale2, bm.getWidth(), bm.getHeight() / 2);
		} else if (resizeType == 5) {
			matrix.setScale(scale, scale2, 0, bm.getHeight() / 2);
		}
		Paint paint = new Paint();
		canvas.drawBitmap(bm, matrix, paint);
		Log.d("EffectList", "BitmapScaling : " + scale);
		return scaledBitmap;

	}

	/**
	 * Unlike the explanation path, each frame shows only one clip: frames 0 to 4 keep parts of the
	 * source, and frames 5 and above keep parts of the destination. The rest of the canvas stays
	 * transparent.
	 */
	public static Bitmap renderSlidingEffect(ClipModel clipSrc, ClipModel clipDest,
	                                         int i) {
		Log.d("EffectList", "SlidingTransitionEffect : " + i);
		ClipModel c1 = resizeForPositions(clipSrc, clipDest);
		Bitmap bmp = bitmaps.get(i);
		Bitmap b2 = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(b2);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (i == 0) {
			// Frame 0 keeps the source where the mask is transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			mCanvas.drawBitmap(c1.bitmap, 0, 0, null);
			mCanvas.drawBitmap(bmp, 0, 0, paint);
		} else if (i < 5) {
			// Frames 1 to 4 use DST_IN, keeping the source only where the mask is opaque and
			// scaled by its alpha.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			mCanvas.drawBitmap(c1.bitmap, 0, 0, null);
			mCanvas.drawBitmap(bmp, 0, 0, paint);

		} else if (i == 5) {
			// Frame 5 draws the destination and then the mask in CLEAR mode, which zeroes the
			// pixels the mask is drawn over.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			mCanvas.drawBitmap(c1.nextBitmap, 0, 0, null);
			mCanvas.drawBitmap(bmp, 0, 0, paint);
		} else {
			// Frames 6 and above keep the destination only where the mask is opaque.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			mCanvas.drawBitmap(c1.nextBitmap, 0, 0, null);
			mCanvas.drawBitmap(bmp, 0, 0, paint);

		}
		return b2;
	}

	/**
	 * Same frame-by-mode scheme as renderSlidingEffect: frame 0 DST_OUT on the source, frames 1 to
	 * 4 DST_IN on the source, frame 5 CLEAR over the destination and later frames DST_IN on the
	 * destination.
	 */
	public static Bitmap renderWindowEffect(ClipModel clipSrc, ClipModel clipDest,
	                                        int i) {
		Log.w("EffectList", "WindowEffect : " + i);
		ClipModel c1 = resizeForPositions(clipSrc, clipDest);
		Bitmap bmp = bitmaps.get(i);
		Bitmap b2 = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(b2);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (i == 0) {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			mCanvas.drawBitmap(c1.bitmap, 0, 0, null);
			mCanvas.drawBitmap(bmp, 0, 0, paint);

		} else if (i < 5) {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			mCanvas.drawBitmap(c1.bitmap, 0, 0, null);
			mCanvas.drawBitmap(bmp, 0, 0, paint);

		} else if (i == 5) {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			mCanvas.drawBitmap(c1.nextBitmap, 0, 0, null);
			mCanvas.drawBitmap(bmp, 0, 0, paint);
		} else {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			mCanvas.drawBitmap(c1.nextBitmap, 0, 0, null);
			mCanvas.drawBitmap(bmp, 0, 0, paint);

		}
		return b2;
	}

	// Moves the shared zoom scale one step in or out and applies it to the clip
	public static Bitmap resizeWithStep(ClipModel clipSrc, boolean state, int resizeType) {
		// Each call moves both scales by 0.003, so ten zoom-in calls from 1 reach about 1.03;
		// float rounding makes the values approximate.
		if (state) {
			currXScale = currXScale + 0.003f;
			currYScale = currYScale + 0.003f;
		} else {
			currXScale = currXScale - 0.003f;
			currYScale = currYScale - 0.003f;
		}
		// A scale at or below zero would flip or collapse the image, so it restarts at 1; with a
		// 0.003 step this takes over 300 zoom-out calls from 1.
		if (currXScale <= 0) {
			currXScale = 1;
		}
		if (currYScale <= 0) {
			currYScale = 1;
		}
		return scaleBitmap(clipSrc.bitmap, resizeType, currXScale, currYScale);
	}

	/**
	 * Builds a ClipModel whose bitmap is the source frame and whose nextBitmap is the destination
	 * frame, each zoomed to match a neighbouring zoom entry if there is one.
	 */
	public static ClipModel resizeForPositions(ClipModel VideoSrc,
	                                           ClipModel VideoDest) {
		ClipModel videoEffects = new ClipModel();
		int mPosSrc = VideoSrc.position, mPosDest = VideoDest.position;
		Log.e("EffectList", "PositionEffect : mPosSrc :" + mPosSrc + "\tmPosDest: "
				+ mPosDest);
		ArrayList<EffectEntry> items = MyPicApplication.getInstance().items;
		// Looks at the entry before the source and the entry after the destination, so the source
		// position must be at least 1 and the destination position must be below the last index,
		// or get throws.
		EffectEntry entrySrc = items.get(mPosSrc - 1), entryDest = items
				.get(mPosDest + 1);
		Effect effectSrc = entrySrc.effect, effectDest = entryDest.effect;
		// Keep the zoom level of neighbouring zoom effects so the transition matches them
		if (effectSrc == Effect.ZoomIn_Top || effectSrc == Effect.ZoomIn_Bottom
				|| effectSrc == Effect.ZoomIn_Center) {
			// Recomputes the zoom-in scale from the neighbour's frameIndex rather than the shared
			// currXScale. For example, frameIndex 29 gives 1 + 0.003 * 30 = 1.09, pivoted by that
			// effect's index.
			float scale = 1 + (0.003f * (entrySrc.frameIndex + 1));
			videoEffects.bitmap = scaleBitmap(VideoSrc.bitmap, effectSrc.index, scale,
					scale);
			Log.e("EffectList", "GetResizeBitmap : " + effectSrc.label + "\tscale: "
					+ scale);
		} else {
			// Without a zoom-in neighbour, the source bitmap object is reused as is, not copied.
			videoEffects.bitmap = VideoSrc.bitmap;
		}
		if (effectDest == Effect.ZoomOut_Top
				|| effectDest == Effect.ZoomOut_Bottom
				|| effectDest == Effect.ZoomOut_Center) {
			// Only a zoom-out entry after the destination triggers scaling here. Zoom-in after it,
			// or zoom-out before the source, is ignored.
			float scale = 1 + (0.003f * (entryDest.frameIndex + 1));
			videoEffects.nextBitmap = scaleBitmap(VideoDest.bitmap, effectDest.index, scale,
					scale);
			Log.w("EffectList", "GetResizeBitmap : " + effectDest.label
					+ "\tscale: " + scale);
		} else {
			videoEffects.nextBitmap = VideoDest.bitmap;
		}
		return videoEffects;
	}

	/**
	 * Kept as the entry point used by the zoom constants; all work happens in resizeWithStep.
	 */
	public static Bitmap resizeBitmap(ClipModel clipSrc, boolean state, int resizeType) {
		return resizeWithStep(clipSrc, state, resizeType);
	}

	public static float getCurrXScale() {
		return currXScale;
	}

	/**
	 * Returns the value just stored, so a call can be used inside an expression; the same holds
	 * for setCurrYScale.
	 */
	public static float setCurrXScale(float currXScale) {
		EffectList.currXScale = currXScale;
		return currXScale;
	}

	public static float getCurrYScale() {
		return currYScale;
	}

	public static float setCurrYScale(float currYScale) {
		EffectList.currYScale = currYScale;
		return currYScale;
	}

	public static Bitmap windowEffect(ClipModel clipSrc, ClipModel clipDest, int i) {
		return renderWindowEffect(clipSrc, clipDest, i);
	}

	/**
	 * Stores the list itself, not a copy, so later changes to it by the caller reach every render.
	 */
	public static ArrayList setBitmaps(ArrayList loadBitmaps) {
		bitmaps = loadBitmaps;
		return loadBitmaps;
	}

	/**
	 * angle is forwarded as the mask rotation; i is the mask position in the shared list.
	 */
	public static Bitmap explanationEffect(ClipModel clipSrc,
	                                       ClipModel clipDest, int i, int angle) {
		return renderExplanationEffect(clipSrc, clipDest, i, angle);
	}

	public static Bitmap slidingEffect(ClipModel clipSrc, ClipModel clipDest, int i) {
		return renderSlidingEffect(clipSrc, clipDest, i);
	}
}
