package informative.world.passport.photoidmaker.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the view with a crop frame over it. The frame is kept in the bitmap's
 * pixels: dragging inside it moves it, dragging a corner resizes it, keeping the ratio when there
 * is one, and it always stays inside the bitmap.
 */
public class CropView extends View {

	/** The smallest side of the frame, in bitmap pixels. */
	private static final float MIN_SIZE = 16;
	/** How near a corner a touch must land to grab it, in dp. */
	private static final float CORNER_TOUCH = 24;
	private static final int GRAB_NONE = 0;
	private static final int GRAB_MOVE = 1;
	private static final int GRAB_CORNER = 2;

	private Bitmap bitmap;
	/** Width over height of the frame, or 0 for a free frame. */
	private float ratio;
	private RectF frame = new RectF();
	private Paint framePaint = new Paint();
	private int grab = GRAB_NONE;
	private boolean grabLeft, grabTop;
	private float lastX, lastY;

	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(Color.YELLOW);
	}

	/**
	 * Starts the frame centred and as large as fits, in the aspectX:aspectY ratio when both are
	 * above 0.
	 */
	public void setImage(Bitmap bmp, int aspectX, int aspectY) {
		bitmap = bmp;
		ratio = (aspectX > 0 && aspectY > 0) ? (float) aspectX / aspectY : 0;
		float w = bmp.getWidth();
		float h = bmp.getHeight();
		if (ratio > 0) {
			w = Math.min(w, h * ratio);
			h = w / ratio;
		}
		frame.set((bmp.getWidth() - w) / 2, (bmp.getHeight() - h) / 2,
				(bmp.getWidth() + w) / 2, (bmp.getHeight() + h) / 2);
		invalidate();
	}

	/**
	 * The frame in the bitmap's pixels.
	 */
	public Rect getCropRect() {
		Rect rect = new Rect();
		frame.round(rect);
		return rect;
	}

	private float scale() {
		return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		float s = scale();
		canvas.translate((getWidth() - bitmap.getWidth() * s) / 2, (getHeight() - bitmap.getHeight() * s) / 2);
		canvas.scale(s, s);
		canvas.drawBitmap(bitmap, 0, 0, null);
		framePaint.setStrokeWidth(3 / s);
		canvas.drawRect(frame, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		float s = scale();
		float x = (event.getX() - (getWidth() - bitmap.getWidth() * s) / 2) / s;
		float y = (event.getY() - (getHeight() - bitmap.getHeight() * s) / 2) / s;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			float reach = CORNER_TOUCH * getResources().getDisplayMetrics().density / s;
			grabLeft = x < frame.centerX();
			grabTop = y < frame.centerY();
			if (Math.abs(x - (grabLeft ? frame.left : frame.right)) <= reach
					&& Math.abs(y - (grabTop ? frame.top : frame.bottom)) <= reach) {
				grab = GRAB_CORNER;
			} else {
				grab = frame.contains(x, y) ? GRAB_MOVE : GRAB_NONE;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (grab == GRAB_MOVE) {
				moveBy(x - lastX, y - lastY);
			} else if (grab == GRAB_CORNER) {
				dragCorner(x, y);
			}
			invalidate();
			break;
		default:
			grab = GRAB_NONE;
		}
		lastX = x;
		lastY = y;
		return true;
	}

	private void moveBy(float dx, float dy) {
		dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
		dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
		frame.offset(dx, dy);
	}

	/**
	 * Puts the grabbed corner at (x, y), held inside the bitmap, while the opposite corner stays.
	 * With a ratio the frame shrinks to fit the box the two corners span.
	 */
	private void dragCorner(float x, float y) {
		float fixedX = grabLeft ? frame.right : frame.left;
		float fixedY = grabTop ? frame.bottom : frame.top;
		x = Math.max(0, Math.min(bitmap.getWidth(), x));
		y = Math.max(0, Math.min(bitmap.getHeight(), y));
		float w = grabLeft ? fixedX - x : x - fixedX;
		float h = grabTop ? fixedY - y : y - fixedY;
		if (ratio > 0) {
			w = Math.min(w, h * ratio);
			h = w / ratio;
		}
		if (w < MIN_SIZE || h < MIN_SIZE) {
			return;
		}
		frame.set(grabLeft ? fixedX - w : fixedX, grabTop ? fixedY - h : fixedY,
				grabLeft ? fixedX : fixedX + w, grabTop ? fixedY : fixedY + h);
	}
}
