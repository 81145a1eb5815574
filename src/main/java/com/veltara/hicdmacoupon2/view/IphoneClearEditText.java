/*
 * Combines a single-line EditText and a delete ImageView inside one ViewGroup. Styled attributes
 * are read in init before setupViews builds both children, because the children are configured
 * from those fields. onMeasure sizes the children at their natural size, and onLayout places the
 * delete icon at the right edge and gives the text field the space from its left margin up to the
 * icon. Both are centred vertically plus their top offsets. The icon stays GONE until
 * EditTextWatcher sees text; tapping it deletes one character and a long press clears everything.
 */
package com.veltara.hicdmacoupon2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.utils.Log;

/**
 * 
 * @ClassName: IphoneClearEditText
 * @Description:带删除按钮的EditText自定义控件
 */
public class IphoneClearEditText extends ViewGroup {
	private final String TAG = "IphoneClearEditText";

	private EditText mEdt = null; // 输入文本框
	private ImageView mImg = null; // 右边删除图标

	private Drawable mbg; // 本控件的背影
	private Drawable mDelDrawable; // 删除按钮图标
	private int mEdtTextSize; // 输入文本字体
	private int mEdtTextColor; // 输入文本颜色
	private String mEdtHint; // HINT文本内容
	private int mEdtTextMarginLeft; // 在指定的GRAVITY基础上, 文本距离左侧的距离
	private int mEdtTextMarginTop; // 在指定的GRAVITY基础上, 文本距离顶部的距离
	private int mDeleteButtonMarginRight; // 在指定的GRAVITY基础上, 删除按钮距离右侧的距离
	private int mDeletebuttonMarginTop; // 在指定的GRAVITY基础上, 删除按钮距离顶部的距离
	private int mEditTextWidth; // EDITTEX控件的宽度
	private boolean mFocusable; // EDITTEX是否有焦点
	private boolean mShowCursor;// 是否显示输入光标

	public IphoneClearEditText(Context context) {
		this(context, null);
	}

	public IphoneClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
		setupViews(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.iphoneContactEditText);
		mbg = a.getDrawable(0);
		mDelDrawable = a.getDrawable(1);
		// Attributes are read by index into iphoneContactEditText. The default size is 14sp
		// converted to pixels, e.g. 28 px at a scaled density of 2, which is why setupViews
		// applies it in COMPLEX_UNIT_PX.
		mEdtTextSize = a.getDimensionPixelOffset(3, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
		// A color default of 0 makes setupViews skip setTextColor, so a fully transparent 0 cannot
		// be set through the attribute.
		mEdtTextColor = a.getColor(4, 0);
		mEdtHint = a.getString(5);
		mEdtTextMarginLeft = a.getDimensionPixelOffset(6, 0);
		mEdtTextMarginTop = a.getDimensionPixelOffset(7, 0);
		mDeleteButtonMarginRight = a.getDimensionPixelOffset(9, 0);
		mDeletebuttonMarginTop = a.getDimensionPixelOffset(8, 0);
		mEditTextWidth = a.getDimensionPixelOffset(2, 0);
		mFocusable = a.getBoolean(10, true);
		mShowCursor = a.getBoolean(11, true);
		a.recycle();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int mImgWidth = 0;
		int mImgHeight = 0;

		// 删除按钮的尺寸
		if (mImg.getBackground() != null) {
			// The icon's size comes from its background drawable's intrinsic size, not from its
			// measurement; without a background it is laid out 0 by 0.
			mImgWidth = mImg.getBackground().getIntrinsicWidth();
			mImgHeight = mImg.getBackground().getIntrinsicHeight();
		} else {
			Log.error(TAG, "you should set a delete button background");
		}
		int mEdtHeight = mEdt.getMeasuredHeight();

		int mMeasuredWidth = getMeasuredWidth();
		int mMeasuredHeight = b - t;
		// LTRB方式
		Log.debug(TAG, "mMeasuredWidth " + mMeasuredWidth);
		Log.debug(TAG, "mMeasuredHeight " + mMeasuredHeight);
		// Example: width 300, a 24x24 icon, right margin 10 and height 48 place the icon from 266
		// to 290 horizontally with top 12. The text field then spans from its left margin to 266.
		int mImgLeft = mMeasuredWidth - mImgWidth - mDeleteButtonMarginRight;
		int mImgTop = (mMeasuredHeight - mImgHeight) / 2 + mDeletebuttonMarginTop;
		int mImgRight = mImgLeft + mImgWidth;
		int mImgBottom = mImgTop + mImgHeight;

		int mEdtLeft = mEdtTextMarginLeft;
		int mEdtRight = mImgLeft;
		int mEdtTop = (mMeasuredHeight - mEdtHeight) / 2 + mEdtTextMarginTop;
		int mEdtBottom = mEdtTop + mEdtHeight;
		mImg.layout(mImgLeft, mImgTop, mImgRight, mImgBottom);
		mEdt.layout(mEdtLeft, mEdtTop, mEdtRight, mEdtBottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 对子控件进行测量
		mEdt.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		mImg.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

		// 输入文本控件尺寸
		Log.debug(TAG, "mEdt.getMeasuredWidth() " + mEdt.getMeasuredWidth()
				+ " mEdt.getMeasuredHeight() = " + mEdt.getMeasuredHeight());
		// 删除按钮的尺寸
		Log.debug(TAG, "mImg.getMeasuredWidth() " + mImg.getMeasuredWidth()
				+ " mImg.getMeasuredHeight() = " + mImg.getMeasuredHeight());
	}

	private void setupViews(Context context, AttributeSet attrs) {
		mImg = new ImageView(context);
		final LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		if (mDelDrawable != null) {
			mImg.setBackgroundDrawable(mDelDrawable);
		}
		// Hidden at start; EditTextWatcher makes it visible once text appears.
		mImg.setVisibility(View.GONE);
		addView(mImg, lp);

		mImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 模拟DEL按键删除文本
				KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DEL);
				// Only the key-down event is sent, which is enough for the EditText to delete the
				// character before the cursor or the selected text.
				mEdt.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
			}
		});

		mImg.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mEdt.setText("");
				return true;
			}
		});

		// 设置输入控件背影
		if (mbg != null) {
			setBackgroundDrawable(mbg);
		}
		mEdt = new EditText(context);
		if (mEdtTextColor != 0) {
			mEdt.setTextColor(mEdtTextColor);
		}
		// The transparent field lets the control's own background mbg show behind the text.
		mEdt.setBackgroundResource(android.R.color.transparent);
		mEdt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEdtTextSize);
		mEdt.setMaxLines(1);
		mEdt.setGravity(Gravity.CENTER_VERTICAL);
		mEdt.setHint(mEdtHint);
		mEdt.setFreezesText(true);
		mEdt.setEnabled(true);
		mEdt.setSingleLine(true);
		mEdt.setFocusableInTouchMode(mFocusable);
		mEdt.setCursorVisible(mShowCursor);
		addView(mEdt);

		mEdt.addTextChangedListener(new EditTextWatcher());

	}

	public void addTextChangedListener(TextWatcher textwatcher) {
		mEdt.addTextChangedListener(textwatcher);
	}

	/**
	 * 是否“清除”按钮显示
	 * 
	 * @return int 返回类型
	 */
	public int getImgClearVisible() {
		// Returns View.GONE when the text is empty and View.VISIBLE otherwise, unless a caller
		// changes the icon through getCleanImageView.
		return mImg.getVisibility();
	}

	public EditText getEditText() {
		return mEdt;
	}

	public ImageView getCleanImageView() {
		return mImg;
	}

	public void setText(String text) {
		mEdt.setText(text);
	}

	public String getText() {
		return mEdt.getText().toString();
	}

	public void setHintTextColor(int color) {
		mEdt.setHintTextColor(color);
	}

	public void setTextSize(float size) {
		// Unlike the attribute path, this one-argument TextView call treats size as sp.
		mEdt.setTextSize(size);
	}

	public void setTextColor(int color) {
		mEdt.setTextColor(color);
	}

	public void setImgPaddingRight(int paddingRight) {
		mImg.setPadding(0, 0, paddingRight, 0);
	}

	public void setHint(String value) {
		mEdt.setHint(value);
	}

	/**
	 * 
	 * @ClassName: EditTextWatcher
	 * @Description:输入文本框监听器
	 */
	private class EditTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// 在输入框变化的时候，隐藏与显示删除按钮
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Also fires for setText, including the long-press clear, so programmatic changes
			// update the icon too.
			if (s.length() == 0) {
				mImg.setVisibility(View.GONE);
			} else {
				mImg.setVisibility(View.VISIBLE);
			}
		}
	}
}
