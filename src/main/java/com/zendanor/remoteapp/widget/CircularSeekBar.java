package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zendanor.remoteapp.R;

/**
 * Circular seek bar drawn from bitmaps: a wheel image and a dot marker that follows the finger
 * around a ring. The angle runs from 0 to 360 clockwise from the top, and progress is that angle
 * scaled to maxProgress.
 */
public class CircularSeekBar extends View {

	private float dx;
	private float dy;
	private int wheelSize;
	private Bitmap wheel;
	private Bitmap wheelPressed;
	private Bitmap progressMark;
	private Bitmap progressMarkPressed;
	private int progress;
	private int progressPercent;
	private int angle;
	private int markDiameter;
	private int markRadius;
	private int width, height;
	private float cx, cy;
	private float outerRadius, innerRadius;
	private float left, right, top, bottom;
	private float startPointX, startPointY;
	private float markPointX, markPointY;

	private int barWidth = 5;
	private int maxProgress = 360;
	private boolean isCreated = false;
	int ajWheelHeigth = 0;
	int ajWheelWidth = 0;

	/** Extra tolerance inside the inner radius where touches still count */
	private float adjustmentFactor = 100f;

	/**
	 * Booleans that depict whether the touch event
	 * happened at the graphic (pie) area or not
	 * */

	/** Have "true" value when touch at graphic exactly */
	private boolean IS_PRESSED = false;

	/** Have "true" value when touch at graphic exactly
	for previous event */
	private boolean OLD_IS_PRESSED = false;

	private float oldDegrees;
	private boolean CALLED_FROM_ANGLE = false;
	private int progressMarkSize;
	private int progressMarkPressedSize;
	private int wheelPressedSize;
	private boolean SHOW_SEEKBAR = true;

	/**
	 * Bounds of the oval used for drawing the arc,
	 * centered at (cx, cy) with outerRadius.
	 * */

	private RectF rect = new RectF();

	/**
	 * An indicator of where to start an arc.
	 * Standard is "270" which start to draw
	 * arc from top of arc instead of
	 * right side of arc.
	 * */
	private int startAngle = 270;

	public CircularSeekBar(Context context) {
		super(context);
		// The paint fields are declared further down, but their initializers run before this body,
		// so they already exist here. All three start fully transparent, so only the bitmaps show
		// until a color setter is called.
		this.circleColor.setColor(Color.argb(0, 0, 0, 0));
		this.innerColor.setColor(Color.argb(0, 0, 0, 0));
		this.circleRing.setColor(Color.argb(0, 0, 0, 0));

		// Antialising
		this.circleColor.setAntiAlias(true);
		this.innerColor.setAntiAlias(true);
		this.circleRing.setAntiAlias(true);
		// Width
		this.circleColor.setStrokeWidth(5f);
		this.innerColor.setStrokeWidth(5f);
		this.circleRing.setStrokeWidth(5f);
		this.circleColor.setStyle(Paint.Style.FILL);
		this.mContext = context;
		initDrawable();
	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.circleColor.setColor(Color.argb(0, 0, 0, 0));
		this.innerColor.setColor(Color.argb(0, 0, 0, 0));
		this.circleRing.setColor(Color.argb(0, 0, 0, 0));

		// Antialising
		this.circleColor.setAntiAlias(true);
		this.innerColor.setAntiAlias(true);
		this.circleRing.setAntiAlias(true);
		// Width
		this.circleColor.setStrokeWidth(5f);
		this.innerColor.setStrokeWidth(5f);
		this.circleRing.setStrokeWidth(5f);
		this.circleColor.setStyle(Paint.Style.FILL);
		this.mContext = context;
		initDrawable();
	}

	public CircularSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.circleColor.setColor(Color.argb(0, 0, 0, 0));
		this.innerColor.setColor(Color.argb(0, 0, 0, 0));
		this.circleRing.setColor(Color.argb(0, 0, 0, 0));

		// Antialising
		this.circleColor.setAntiAlias(true);
		this.innerColor.setAntiAlias(true);
		this.circleRing.setAntiAlias(true);
		// Width
		this.circleColor.setStrokeWidth(5f);
		this.innerColor.setStrokeWidth(5f);
		this.circleRing.setStrokeWidth(5f);
		this.circleColor.setStyle(Paint.Style.FILL);
		this.mContext = context;
		initDrawable();
	}

	private Paint circleColor = new Paint();
	private Paint innerColor = new Paint();
	private Paint circleRing = new Paint();

	private Context mContext;

	/**
	 *
	 * initDrawable
	 *
	 * <Pre>
	 * Use it in constructor
	 * Init wheel, wheel_pressed ...
	 * </Pre>
	 *
	 */
	public void initDrawable() {
		this.wheel = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.tuner_wheel);
		this.wheelPressed = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.tuner_wheel_tapped);
		// Each size is the longer side of its bitmap and is used as the edge of a square when
		// scaling.
		this.wheelSize = this.wheel.getHeight() > this.wheel.getWidth()
				? this.wheel.getHeight() : this.wheel.getWidth();
		this.wheelPressedSize = this.wheelPressed.getHeight() >
				this.wheelPressed.getWidth()
				? this.wheelPressed.getHeight() : this.wheelPressed.getWidth();

		this.progressMark = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.tuner_wheel_dot);
		this.progressMarkPressed = BitmapFactory.
				decodeResource(mContext.getResources(),
				R.drawable.tuner_wheel_dot_tapped);
		this.progressMarkSize = this.progressMark.getHeight() > this.progressMark.getWidth()
				? this.progressMark.getHeight() : this.progressMark.getWidth();
		this.progressMarkPressedSize = this.progressMarkPressed.getHeight()
				> this.progressMarkPressed.getWidth()
				? this.progressMarkPressed.getHeight() : this.progressMarkPressed.getWidth();
		resizeDrawable();
	}

	/**
	 *
	 * resizeDrawable
	 *
	 * <Pre>
	 * Re-size wheel, wheel_pressed... follow control_tuner_tune_manual_circular_seekbar_size
	 * </Pre>
	 *
	 */
	public void resizeDrawable() {
		float seekBarSize = getResources().getDimension(R.dimen.control_tuner_tune_manual_circular_seekbar_size);
		// Clamp each wheel size to the dimension, rounding half up, so 299.6 becomes 300. A bitmap
		// smaller than the dimension keeps its own size.
		this.wheelSize = wheelSize < seekBarSize ? wheelSize : (int) (seekBarSize + 0.5f);
		this.wheelPressedSize = wheelPressedSize < seekBarSize ?
				wheelPressedSize : (int) (seekBarSize + 0.5f);
		this.wheel = Bitmap.createScaledBitmap(wheel, wheelSize, wheelSize, true);
		this.wheelPressed = Bitmap.createScaledBitmap(wheelPressed, wheelSize, wheelSize, true);
		float seekBarfactor = 0f;
		if (wheelSize != 0 && seekBarSize != 0) {
			// Each ratio divides the smaller value by the larger, so it is at most 1, and the
			// smaller ratio is kept. A 600 px wheel with a 300 px dimension gives 0.5, so a 40 px
			// mark becomes 20 px.
			float seekBarFactor1 = seekBarSize < wheelSize ? seekBarSize / wheelSize
					: wheelSize / seekBarSize;
			float seekBarFactor2 = seekBarSize < wheelPressedSize ? seekBarSize
					/ wheelPressedSize : wheelPressedSize / seekBarSize;
			seekBarfactor = seekBarFactor1 < seekBarFactor2 ? seekBarFactor1
					: seekBarFactor2;
		}
		// When either size is zero the factor stays 0 and the marks keep their decoded size.
		if (seekBarfactor != 0) {
			this.progressMarkSize = (int) (progressMarkSize * seekBarfactor + 0.5f);
			this.progressMarkPressedSize = (int) (progressMarkPressedSize * seekBarfactor + 0.5f);
			this.progressMark = Bitmap.createScaledBitmap(progressMark, progressMarkSize,
					progressMarkSize, true);
			this.progressMarkPressed = Bitmap.createScaledBitmap(
					progressMarkPressed,
					progressMarkPressedSize, progressMarkPressedSize, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Geometry is computed after layout, because getWidth and getHeight are zero before it.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				markDiameter = progressMarkSize > progressMarkPressedSize ?
						progressMarkSize : progressMarkPressedSize;
				markRadius = markDiameter / 2;
				width = getWidth(); // Get View Width
				height = getHeight(); // Get View Height
				int r = 0;
				// The ring fits the shorter side, so it stays circular in a view that is not
				// square.
				if (width > height) {
					r = height;
				} else {
					r = width;
				}

				cx = width / 2; // Center X for circle
				cy = height / 2; // Center Y for circle
				outerRadius = r / 2;
				innerRadius = outerRadius - barWidth;
				left = cx - outerRadius;
				right = cx + outerRadius;
				top = cy - outerRadius;
				bottom = cy + outerRadius;
				startPointX = cx;
				// The start point sits at the top, two mark diameters inside the outer edge.
				// Dragging keeps the marker on this same radius.
				startPointY = (cy - outerRadius) + markDiameter * 2;
				// Only the first layout places the marker, so later layouts keep a dragged
				// position.
				if (isCreated == false) {
					markPointX = startPointX;
					markPointY = startPointY;
					isCreated = true;
				}
				if (startPointDegrees < 0) {
					startPointDegrees += 360;
				}
				rect.set(left, top, right, bottom); // assign size of bounded rectangle
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The wheel is centered using the larger of the two wheel sizes. If the view is smaller
		// than the wheel, the offset keeps its previous value, which starts at 0.
		int mx = this.height - (this.wheelSize > this.wheelPressedSize
				? this.wheelSize : this.wheelPressedSize);
		int my = this.width - (this.wheelSize > this.wheelPressedSize
				? this.wheelSize : this.wheelPressedSize);
		if (mx > 0) {
			ajWheelHeigth = mx / 2;
		}
		if (my > 0) {
			ajWheelWidth = my / 2;
		}
		canvas.drawBitmap(wheel, ajWheelWidth, ajWheelHeigth, null);
		// The sweep starts at 270, which is the top, and runs clockwise for angle degrees.
		canvas.drawArc(rect, startAngle, angle, true, circleColor); // Draw outer arc from top
		canvas.drawCircle(cx, cy, innerRadius, innerColor); // Draw inner circle
		canvas.drawCircle(cx, cy, innerRadius - adjustmentFactor, circleColor);

		if (SHOW_SEEKBAR) {
			dx = getXFromAngle();
			dy = getYFromAngle();
			drawMarkerAtProgress(canvas);
		}
		super.onDraw(canvas);
	}

	public void drawMarkerAtProgress(Canvas canvas) {
		if (IS_PRESSED) {
			canvas.drawBitmap(progressMarkPressed, dx, dy, null);
			canvas.drawBitmap(wheelPressed, ajWheelWidth, ajWheelHeigth, null);
		} else {
			canvas.drawBitmap(progressMark, dx, dy, null);
			canvas.drawBitmap(wheel, ajWheelWidth, ajWheelHeigth, null);
		}
	}

	/**
	 * Coordinates of markers' x at current angle.
	 * Angle from 0 to 360.
	 * */
	public float getXFromAngle() {
		int mx1 = progressMark.getWidth();
		int mx2 = progressMarkPressed.getWidth();
		int max = mx1 > mx2 ? mx1 : mx2;
		// Subtracting half the larger mark width centers either bitmap on markPointX. This is
		// integer division, so widths of 21 and 25 give an offset of 12.
		return markPointX - max / 2;
	}

	/**
	 * Coordinates of markers' y at current angle.
	 * Angle from 0 to 360.
	 * */
	public float getYFromAngle() {
		int my1 = progressMark.getHeight();
		int my2 = progressMarkPressed.getHeight();
		int max = my1 > my2 ? my1 : my2;
		return markPointY - max / 2;
	}

	public int getAngle() {
		return angle;
	}

	public void setAngle(int angle) {
		this.angle = angle;
		// With maxProgress 360, angle 90 gives 25 percent and progress 90. With maxProgress 1000,
		// the same angle gives progress 250.
		float floatPercent = (((float) angle / 360f) * 100f);
		float progress = (floatPercent / 100f) * getMaxProgress();

		setProgressPercent(Math.round(floatPercent));
		// Math.round --> Calculate the percent of current value
		CALLED_FROM_ANGLE = true;
		// The flag must be set before this call, so setProgress does not convert the value back
		// into an angle and call setAngle again.
		setProgress(Math.round(progress));

	}

	/**
	 * The default is a no-op, so setProgress can call the listener without a check. Passing null
	 * to the setter makes that call throw.
	 */
	private OnSeekChangeListener mListener = new OnSeekChangeListener() {
		@Override public void onProgressChange(CircularSeekBar view, int newProgress) {}; };

	public void setSeekBarChangeListener(OnSeekChangeListener listener) {
		mListener = listener;
	}

	public OnSeekChangeListener getSeekBarChangeListener() {
		return mListener;
	}

	public interface OnSeekChangeListener {
		void onProgressChange(CircularSeekBar view, int newProgress);
	}

	public int getBarWidth() {
		return barWidth;
	}

	/**
	 * The new width takes effect only at the next layout, where innerRadius is recomputed.
	 */
	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Only a changed value updates state and notifies the listener.
		if (this.progress != progress) {
			this.progress = progress;
			// Calculate the current percent
			if (CALLED_FROM_ANGLE == false) {
				// maxProgress must not be zero here. Integer math snaps progress to a whole
				// percent: progress 100 with maxProgress 360 gives 27 percent and angle 97. The
				// nested setProgress then stores 97, and that is the value reported.
				int percent = (progress * 100) / maxProgress;
				setAngle((percent * 360) / 100);
				setProgressPercent(percent);
			}
			mListener.onProgressChange(this, this.getProgress());
		}
		// Cleared here so the next outside call converts progress to an angle again.
		CALLED_FROM_ANGLE = false;
	}

	public int getProgressPercent() {
		return progressPercent;
	}

	public void setProgressPercent(int progressPercent) {
		this.progressPercent = progressPercent;
	}

	public void setRingBackgroundColor(int color) {
		circleRing.setColor(color);
	}

	public void setBackGroundColor(int color) {
		innerColor.setColor(color);
	}

	public void setProgressColor(int color) {
		circleColor.setColor(color);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		/** Get coordinates of touch event. */
		float x = event.getX();
		float y = event.getY();
		int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			moved(x, y, action);
			break;
		default:
			break;
		}
		// Returning true for every action keeps MOVE and UP events coming to this view after DOWN.
		return true;
	}

	/* Variable old point for finding is the circle cross the 360th degree (top left side of circle) or not */
	private float startPointDegrees;

	private void moved(float x, float y, int action) {

		/**
		 * Main idea - Three points for every thing:
		 * i.e., Circle Middle Point, Start point, Current
		 * point We have start point and Circle Middle Point.
		 * So, when we get Current Point we can calculate
		 * the degree between the line from current point
		 * to circle middle point and the line from start
		 * point to circle middle point and also*** finding
		 * is the circle cross the 360th degree (top left
		 * side of circle) or not.
		 */

		float distance = (float) Math.sqrt(Math.pow((x - cx), 2) + Math.pow((y - cy), 2));

		/**
		 * First case - to make motion start from one point
		 * and last point in same angle...
		 * So, the users can press any where.
		 * Maybe it have different distance (between
		 * current point and center point) to both
		 * start point and current point.
		 * So, we should adjust that and we give it
		 * adjustmentFactor variable
		 */
		boolean InTheRing = distance < outerRadius &&
				distance > innerRadius - adjustmentFactor ? true : false;
		// Touches count only between innerRadius minus adjustmentFactor and outerRadius. Outside
		// that band the press ends and the marker does not move.
		if (InTheRing) {
			IS_PRESSED = true;
		} else {
			IS_PRESSED = false;
			OLD_IS_PRESSED = false;
			invalidate();
			return;
		}
		// Lifting the finger only clears the pressed state; the marker stays where it was.
		if (action == MotionEvent.ACTION_UP) {
			IS_PRESSED = false;
			OLD_IS_PRESSED = false;
			invalidate();
			return;
		} else {
			// The first touch inside the ring, or a new DOWN, only records the reference angle.
			// The marker then moves by the amount dragged, instead of jumping to the finger.
			if (OLD_IS_PRESSED == false || action == MotionEvent.ACTION_DOWN) {
				/**
				 * Calculate the angle between middle point of circle to current point
				 * Make sure to get the angle of (360 - ) version &
				 * angle(always the smallest) between 2 vectors
				 * atan2() returns the "theta component" of the point (x, y) in polar coordinates (r, theta).
				 * ** "90 degree - " is added to change the 0 point to top instead of right side
				 * */

				oldDegrees = ((float) (Math.toDegrees(Math.atan2(x - cx, cy - y))
						+ 360) % 360);
				OLD_IS_PRESSED = IS_PRESSED;
				return;
			}
			// atan2(x - cx, cy - y) measures clockwise from the top. A point right of center gives
			// 90 and one below gives 180. One to the left gives -90, and adding 360 before the
			// modulo maps it to 270.
			float degrees = ((float) (Math.toDegrees(Math.atan2(x - cx, cy - y))
					+ 360) % 360);
			float difference = 0;
			// A step of more than 180 degrees means the finger crossed the top. Going from 350 to
			// 10 adds 20, and going from 10 to 350 subtracts 20, instead of a 340 degree jump.
			if (oldDegrees > degrees) {
				difference = oldDegrees - degrees;
				// Change the direction
				if (difference > 180) {
					startPointDegrees = startPointDegrees + (360 - oldDegrees)
							+ degrees;
				} else {
					startPointDegrees = startPointDegrees - difference;
				}
			} else {
				difference = degrees - oldDegrees;
				// Change the direction
				if (difference > 180) {
					startPointDegrees = startPointDegrees - (360 - degrees + oldDegrees);
				} else {
					startPointDegrees = startPointDegrees + difference;
				}
			}

			// Java's % keeps the sign, so a negative total is shifted back into 0 to 360.
			float tempDegree = startPointDegrees % 360;
			// tempDegree < 0 represent anti-clockwise
			if (tempDegree < 0) {
				tempDegree = tempDegree + 360;
			}
			oldDegrees = degrees;
			startPointDegrees = tempDegree;
			// Subtracting 90 degrees in radians puts 0 at the top. Because y grows downward, a
			// rising angle moves the marker clockwise.
			markPointX = (float) (cx + (outerRadius - markDiameter * 2)
					* Math.cos(Math.toRadians(startPointDegrees) - 1.5707963267948966));
			markPointY = (float) (cy + (outerRadius - markDiameter * 2)
					* Math.sin(Math.toRadians(startPointDegrees) - 1.5707963267948966));
			/**
			 * Change the new point x and y according to new degree
			 * and note 1.5707963267948966 is 90 degree in radian
			 * */

			this.setAngle(Math.round(startPointDegrees % 360));
			// The angle is rounded from the wrapped degrees, so 359.6 becomes 360, which draws a
			// full arc.
			invalidate();
		}
		OLD_IS_PRESSED = IS_PRESSED;
	}

	public float getAdjustmentFactor() {

		return adjustmentFactor;
	}

	public void setAdjustmentFactor(float adjustmentFactor) {

		this.adjustmentFactor = adjustmentFactor;
	}

	public void ShowSeekBar() {
		this.SHOW_SEEKBAR = true;
	}

	public void hideSeekBar() {
		this.SHOW_SEEKBAR = false;
	}
}
