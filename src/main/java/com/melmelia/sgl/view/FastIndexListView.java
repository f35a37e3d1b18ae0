/*
 * A ListView that paints a vertical letter strip along its right edge and lets a finger on that
 * strip jump the list to a section. onTouchEvent tracks whether a gesture started and stays inside
 * the strip. selectSectionAt turns the finger's y coordinate into a slot label, shows that label
 * in a centred toast and calls setSelection with the position taken from sectionPositions.
 * dispatchDraw repaints the strip over the rows on every draw. Labels map to keys as '#' to 0 and
 * 'A'..'Z' to 1..26, and with extendedIndex set an extra '+' slot sits above them.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelia.sgl.R;

import java.util.Map;

/**
 * 带快速索引条目选择功能的ListView控件。用于显示区位索引。
 * 
 *         <font color="red"><i>使用方法：将布局描述文件中原来的<strong>&lt;ListView&gt;</strong>
 *         标签改为<strong>&lt;com.melmelia.sgl.view.FastIndexListView&gt;</strong></i></font>
 * 
 */
public class FastIndexListView extends ListView {

    /**
     * 索引背景框的宽度
     */
    private int backgroundWidth;

    /**
     * 索引背景框内边距
     */
    private int backgroundPadding;

    /**
     * 文字区域顶部空白
     */
    private int paddingTop;

    /**
     * 文字区域底部空白
     */
    private int paddingBottom;

    /**
     * 中间显示提示文字的字号
     */
    private int toastTextSize;

    /**
     * 中间显示提示文字的背景下方留空
     */
    private int toastTextPaddingBottom;

    /**
     * 中间显示提示文字的背景尺寸
     */
    private int toastSize;

    /**
     * 提示框相对屏幕中心的纵向偏移
     */
    private int toastOffset;

    /**
     * 文字高度的一半
     */
    private float textHalfHeight = 0f;

    /**
     * 背景画笔
     */
    private Paint backgroundPaint = null;

    /**
     * 文字画笔
     */
    private Paint textPaint = null;

    /**
     * 高亮画笔
     */
    private Paint highlightPaint = null;

    /**
     * 区位索引条目的屏幕矩形区域
     */
    private RectF indexRect = null;

    /**
     * 记录是否已经触摸控件
     */
    private boolean touched = false;

    /**
     * 屏幕按下时，是否在索引区域矩形内
     */
    private boolean inIndexArea = false;

    /**
     * 提示框
     */
    Toast toast = null;

    /**
     * 提示框中的文字
     */
    private TextView toastText = null;

    /**
     * 控件是否可用
     */
    boolean enabled = true;

    /**
     * 索引条目是否有扩展条目‘+’
     */
    private boolean extendedIndex = false;

    /**
     * 扩展条目的数据偏移量
     */
    private int extendedOffset = 0;

    /**
     * 区位索引和索引位置的映射关系
     */
    private Map<Integer, Integer> sectionPositions = null;

    /**
     * 提示框显示后延时执行的任务
     */
    private FastIndexRefreshTask hideToastTask = null;

    /**
     * 区位索引提示框是否可见
     */
    boolean toastVisible = false;

    /**
     * 区位索引提示框是否已经发出了隐藏消息
     */
    boolean hideScheduled = false;

    /**
     * 从代码生成控件时调用此函数
     */
    public FastIndexListView(Context context) {
        super(context);
        init();
    }

    /**
     * 从XML文件布局控件时调用此函数
     */
    public FastIndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 从XML文件布局控件时调用此函数
     */
    public FastIndexListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 构造函数里调用此函数初始化相关数据
     */
    private void init() {
        // Each dimension is rounded to the nearest whole pixel by adding 0.5 before truncating, so
        // 23.6 px becomes 24 and 23.4 px becomes 23.
        backgroundWidth = (int)(getResources().getDimension(R.dimen.fast_index_list_view_background_width) + 0.5f);
        backgroundPadding = (int)(getResources().getDimension(R.dimen.fast_index_list_view_background_padding) + 0.5f);
        paddingTop = (int)(getResources().getDimension(R.dimen.fast_index_list_view_padding_top) + 0.5f);
        paddingBottom = (int)(getResources().getDimension(R.dimen.fast_index_list_view_padding_bottom) + 0.5f);
        toastTextSize = (int)(getResources().getDimension(R.dimen.fast_index_list_view_toast_text_size) + 0.5f);
        toastTextPaddingBottom = (int)(getResources().getDimension(R.dimen.fast_index_list_view_toast_text_padding_bottom) + 0.5f);
        toastSize = (int)(getResources().getDimension(R.dimen.fast_index_list_view_toast_size) + 0.5f);
        toastOffset = (int)(getResources().getDimension(R.dimen.fast_index_list_view_toast_offset) + 0.5f);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // These metrics come from the paint's default text size. dispatchDraw sets the real size
        // later and recomputes textHalfHeight from it.
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHalfHeight = (fontMetrics.bottom - fontMetrics.top) / 2f;
        indexRect = new RectF();

        Context context = getContext();
        // The toast is built once and reused: a FrameLayout with a rounded background holding a
        // square TextView of toastSize, centred on screen and shifted vertically by toastOffset.
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, toastOffset);
        FrameLayout toastLayout = new FrameLayout(context);
        toastText = new TextView(context);
        toastText.setGravity(Gravity.CENTER);
        toastText.setTextColor(Color.WHITE);
        toastText.setTextSize(TypedValue.COMPLEX_UNIT_PX, toastTextSize);
        // The bottom padding lifts the letter inside the square box instead of centring it
        // exactly.
        toastText.setPadding(0, 0, 0, toastTextPaddingBottom);
        toastText.setLayoutParams(new FrameLayout.LayoutParams(toastSize, toastSize));
        toastLayout.setBackgroundResource(R.drawable.round_corner_transculant);
        toastLayout.addView(toastText);
        toast.setView(toastLayout);

        hideToastTask = new FastIndexRefreshTask(this);
    }

    /**
     * 设置提示框文字，并控制提示框的显示、隐藏。
     * 
     * @param section
     *            要提示的文字
     */
    private void showToast(char section) {
        // A non-zero character is shown, and '\0' cancels the toast at once. A hide task is posted
        // 500 ms later only when hideScheduled is false; while it stays true, further calls during
        // a drag just replace the text and call show again without queueing more delayed tasks.
        if (enabled) {
            if (section != 0) {
                toastVisible = true;
                toastText.setText(String.valueOf(section));
                toast.show();
                if (!hideScheduled) {
                    hideScheduled = true;
                    postDelayed(hideToastTask, 500);
                }
            } else {
                toastVisible = false;
                toast.cancel();
            }
        }
    }

    /**
     * 手指按下或拖动在区位索引上时，获取点击的索引并展示提示窗口、滚动列表到相应数据位置。
     * 
     * @param y
     *            触摸点的纵坐标
     */
    private void selectSectionAt(float y) {
        if (enabled) {
            int sections = getSectionCount();
            // The usable height is split evenly between the slots, and the slot under y is found
            // by division. Example: height 830 with 10 px top and bottom padding and 27 slots
            // gives 30 px per slot; y = 100 gives (100 - 10) / 30 = 3, which is 'C' when there is
            // no '+' slot.
            float sectionCharacterHeight = (float)(getHeight() - paddingTop - paddingBottom) / sections;
            int index = (int)((y - paddingTop) / sectionCharacterHeight);
            // A finger in the top or bottom padding, or dragged past the view's edges, gives an
            // index out of range, so it is clamped to the first or last slot.
            if (index < 0) {
                index = 0;
            } else if (index >= sections) {
                index = sections - 1;
            }

            // Slot order must match dispatchDraw: '+', '#', then 'A'..'Z' with the extra slot, or
            // '#' then 'A'..'Z' without it.
            char label = 0;
            if (extendedIndex) {
                if (index == 0) {
                    label = '+';
                } else if (index == 1) {
                    label = '#';
                } else {
                    label = (char)(index - 2 + 'A');
                }
            } else {
                if (index == 0) {
                    label = '#';
                } else {
                    label = (char)(index - 1 + 'A');
                }
            }
            // A slot whose section is absent does nothing: no toast and no scrolling.
            if (hasSection(label)) {
                showToast(label);
                if (enabled && sectionPositions != null) {
                    if (extendedIndex && label == '+') {
                        // '+' has no map entry and jumps to the first row after the header views.
                        setSelection(getHeaderViewsCount());
                    } else {
                        // The label is turned back into its key ('#' to 0, 'A'..'Z' to 1..26). The
                        // stored value is a data position, so the header count, and extendedOffset
                        // when the extra slot is on, are added. Example: key 3 mapped to 40 with 2
                        // headers and no extra slot selects row 42.
                        index = 0;
                        if (label >= 'A' && label <= 'Z') {
                            index = label - 'A' + 1;
                        }
                        if (sectionPositions.containsKey(index)) {
                            index = sectionPositions.get(index) + getHeaderViewsCount();
                            if (extendedIndex) {
                                index += extendedOffset;
                            }
                            if (index >= 0) {
                                setSelection(index);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 重绘整个区位索引
     */
    private void invalidateIndex() {
        // Only the strip's column at the right edge is invalidated, clamped to start at 0 when the
        // view is narrower than the strip; nothing happens before the view has a size.
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            invalidate(width - backgroundWidth > 0 ? width - backgroundWidth : 0, 0,
                    width, height);
        }
    }

    /**
     * 检查某个区位索引是否存在
     * 
     * @param label
     *            区位索引标签
     * @return 是否存在相应索引
     */
    private boolean hasSection(char label) {
        // '+' counts as present whenever the extra slot is on. Any other label outside 'A'..'Z',
        // '#' included, is looked up under key 0, and with no map set every such label is absent.
        boolean result = false;
        if (extendedIndex && label == '+') {
            result = true;
        } else {
            int index = 0;
            if (label >= 'A' && label <= 'Z') {
                index = label - 'A' + 1;
            }
            if (sectionPositions != null && sectionPositions.containsKey(index)) {
                result = true;
            }
        }
        return result;
    }
    
    /**
     * 获得索引条目的数量
     * 
     * @return 索引条目的数量
     */
    private int getSectionCount() {
        // 27 slots are '#' plus 26 letters; the extra '+' slot makes 28.
        return extendedIndex ? 28 : 27;
    }

    /**
     * 描画区位索引
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (enabled) {
            int width = getWidth();
            int height = getHeight();
            int sections = getSectionCount();
            
            // Text size scales with view height and is rounded by adding half the divisor before
            // dividing: a height of 830 gives 26 px and 415 gives 13 px. The font metrics are then
            // recomputed for this size.
            int ch = (height * 26 + 415) / 830;
            textPaint.setTextSize(ch);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            textHalfHeight = (fontMetrics.bottom - fontMetrics.top) / 2f;
            
            // quarterHeight becomes half of what is left of one slot after subtracting half the
            // text height; each label's baseline is drawn that far above the bottom edge of its
            // slot.
            float quarterHeight = (float)(height - paddingTop - paddingBottom) / sections;
            quarterHeight = (quarterHeight - textHalfHeight) / 2f;

            // The background is tinted only while a finger is down inside the strip; colour 0 is
            // fully transparent, so otherwise nothing shows.
            if (touched && inIndexArea) {
                backgroundPaint.setColor(0x30000000);
            } else {
                backgroundPaint.setColor(0);
            }

            indexRect.left = width - backgroundWidth > 0 ? (width - backgroundWidth) : 0;
            indexRect.left += backgroundPadding;

            indexRect.right = width - backgroundPadding;
            indexRect.top = backgroundPadding;
            indexRect.bottom = height - backgroundPadding;
            
            float radius = (indexRect.right - indexRect.left) / 2;

            canvas.drawRoundRect(indexRect, radius, radius, backgroundPaint);
            
            char label = 0;
            for (int i = 0; i < sections; i++) {
                if (extendedIndex) {
                    if (i == 0) {
                        label = '+';
                    } else if (i == 1) {
                        label = '#';
                    } else {
                        label = (char)(i - 2 + 'A');
                    }
                } else {
                    if (i == 0) {
                        label = '#';
                    } else {
                        label = (char)(i - 1 + 'A');
                    }
                }

                // Labels with a section are dark grey and absent ones light grey, using the same
                // presence test as touch selection.
                if (hasSection(label)) {
                    textPaint.setColor(0xFF505050);
                } else {
                    textPaint.setColor(0xFFB5B5B5);
                }
                // pos is the bottom edge of slot i; with the numbers above, i = 0 gives 10 + 810 *
                // 1 / 27 = 40.
                float pos = paddingTop + (height - paddingTop - paddingBottom) * (i + 1f) / sections;
                
                String text = String.valueOf(label);
                final float fontWidth = textPaint.measureText(text);
                // The glyph is centred on the middle of the strip, measured from the right edge;
                // when the view is narrower than the strip it is centred at backgroundWidth / 2
                // instead.
                canvas.drawText(
                        text,
                        (width - backgroundWidth > 0 ? (width - (backgroundWidth >> 1) - (fontWidth / 2f)) : (backgroundWidth >> 1) - (fontWidth/2f)),
                               pos - quarterHeight, textPaint);
            }
        }
    }

    /**
     * Clearing enabled stops strip drawing, touch handling, selection and toasts together; nothing
     * in this class sets it back to true.
     */
    public final void disable() {
        enabled = false;
    }

    /**
     * A press counts only when it starts in the strip; that gesture is then consumed until release
     * and never reaches the list's own scrolling, while any other press goes to super. Moving out
     * sideways hides the toast but keeps the gesture, and the strip is redrawn only when the
     * inside or outside state flips, since only the background tint depends on it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            final int width = getWidth();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (event.getX() >= width - backgroundWidth) {
                        touched = true;
                        inIndexArea = true;
                        selectSectionAt(event.getY());
                        invalidateIndex();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (touched) {
                        touched = false;
                        inIndexArea = false;
                        showToast('\0');
                        invalidateIndex();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touched) {
                        final boolean oldTouched = inIndexArea;
                        if (event.getX() >= width - backgroundWidth && event.getX() < width) {
                            inIndexArea = true;
                            selectSectionAt(event.getY());
                        } else {
                            inIndexArea = false;
                            showToast('\0');
                        }
                        if (oldTouched != inIndexArea) {
                            invalidateIndex();
                        }
                        return true;
                    }
                    break;
            }

        }
        return super.onTouchEvent(event);
    }
}
