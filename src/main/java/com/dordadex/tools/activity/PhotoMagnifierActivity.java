/*
 * Lets the user pick a photo from the gallery after a storage-permission request, then magnifies
 * it in an ImageView through one shared Matrix. The seekbar, the reset button and the double-tap
 * gesture set the field scale and rebuild the matrix from identity. The touch listener instead
 * drags and pinch-zooms by editing that same matrix relative to a copy saved when each gesture
 * starts. Touch changes never update the field scale or the zoom text, so the two ways of zooming
 * only meet when one of them resets the matrix. The seekbar and reset button do nothing until an
 * image has been imported.
 */
package com.dordadex.tools.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dordadex.tools.R;
import com.dordadex.tools.base.BaseActivity;
import com.dordadex.tools.databinding.ToolsActivityPhotoMagnifierBinding;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.ThemeUtils;

public class PhotoMagnifierActivity extends BaseActivity<ToolsActivityPhotoMagnifierBinding> {

    /**
     * The single transform shown by the ImageView, edited both by the seekbar, reset and
     * double-tap paths and by the touch listener.
     */
    private Matrix matrix = new Matrix();
    /**
     * Ranges from 0.2 to 5.0 as set by the seekbar. Only the seekbar, reset and double-tap write
     * it.
     */
    private float scale = 1.0f; // 用于保存缩放级别
    private static final float MAX_SCALE = 5.0f; // 设定最大缩放级别
    private static final float MIN_SCALE = .2f; // 设定最小缩放级别

    private GestureDetector gestureDetector; // 用于处理手势
    private PointF lastPoint = new PointF(); // 用于记录上一个触摸点
    private boolean isDragging = false; // 标记是否正在拖动图片
    /**
     * Event time in ms of the last short tap, compared with the next tap to detect a double tap in
     * the touch listener.
     */
    private long lastClickTime = 0;

    /**
     * Null until a picture is picked. The seekbar and reset button check it so they stay inactive
     * before import.
     */
    String imageUri = null;
    /**
     * Request code that onActivityResult matches to recognise the gallery result.
     */
    private static final int PICK_IMAGE_REQUEST = 102;

    @Override
    protected ToolsActivityPhotoMagnifierBinding getViewBinding() {
        return ToolsActivityPhotoMagnifierBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
    }

    @Override
    public void setListener() {
        binding.llTitle.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.tvImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkStoragePermissionAndOpenGallery();
            }
        });

        // 设置缩放控制
        setupZoomControls();

        // 设置手势检测
        setupGestureDetector();

        // 设置触摸监听
        setupTouchListener();

        // 初始化显示缩放值
        updateZoomDisplay();
    }

    @Override
    public void setOthers() {
        ThemeUtils.RenderIcon(binding.llTitle.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        binding.llTitle.tvTitle.setText("照片放大器");
        new Ad_Screen_Utils().init(this);
    }

    // 权限检查和相册打开方法
    private void checkStoragePermissionAndOpenGallery() {
        String permission = "android.permission.READ_EXTERNAL_STORAGE";
        String msg = "为了获取您的本地图片用于放大显示，我们需要您的文件读取权限。";

        // Only a granted permission opens the picker. A denial shows a toast and nothing else
        // happens.
        PermissionManager.requestPermission(permission, msg, new PermissionManager.PermissionCallBack() {
            @Override
            public void onGranted() {
                openGallery();
            }

            @Override
            public void onDenied() {
                toastMsg("需要文件读取权限");
            }
        });
    }

    private void openGallery() {
        // ACTION_PICK with an image MIME type lets the user choose one picture. Its content URI
        // comes back in onActivityResult under PICK_IMAGE_REQUEST.
        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setType("image/*");
        startActivityForResult(gallery, PICK_IMAGE_REQUEST);
    }

    // 设置缩放控制
    private void setupZoomControls() {
        binding.zoomSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser skips programmatic setProgress calls such as the reset button's, so
                // resetting does not loop back into applyZoom.
                if (fromUser && imageUri != null) {
                    // 将进度映射到 0.2 到 5.0 的范围内
                    scale = 0.2f + (progress / 100f) * 4.8f;
                    // Rebuilds the matrix from the new scale alone, discarding any pan or pinch.
                    // For example, progress 50 gives 0.2 + 0.5 × 4.8 = 2.6.
                    applyZoom();
                    updateZoomDisplay();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        binding.btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageUri != null){
                    scale = 1.0f;
                    // Inverse of the seekbar mapping: (1.0 − 0.2) × 100 / 4.8 ≈ 16.7, truncated to
                    // 16, so the thumb sits just below the exact 1.0 position. fromUser is false
                    // here, so the listener does not rerun.
                    binding.zoomSeekbar.setProgress((int) ((scale - 0.2f) * 100 / 4.8f)); // 设置SeekBar位置
                    // An identity matrix shows the image unscaled and unpanned, which also undoes
                    // any drag or pinch.
                    matrix.reset();
                    binding.imageView.setImageMatrix(matrix);
                    updateZoomDisplay();
                }else  {
                    toastMsg("请先导入图片");
                }
            }
        });
    }

    private void updateZoomDisplay() {
        // Formats with the default locale to one decimal, so 2.6 becomes "2.6x" and the decimal
        // separator follows the device. It reflects only the field scale.
        binding.zoomText.setText(String.format("%.1fx", scale));
    }

    // 设置手势检测
    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 双击时放大一倍或恢复到初始状态
                if (scale < MAX_SCALE) {
                    // Doubles toward the cap and wraps back to 1.0 once the cap is reached.
                    // Starting from 1.0, successive double taps give 2, 4, 5, then 1.
                    scale = Math.min(scale * 2, MAX_SCALE);
                } else {
                    scale = 1.0f;
                }
                applyZoom();
                return true;
            }
        });
    }

    private void setupTouchListener() {
        binding.imageView.setOnTouchListener(new View.OnTouchListener() {
            // 触摸模式
            private static final int NONE = 0;
            private static final int DRAG = 1;
            private static final int ZOOM = 2;

            // Gesture state lives in this anonymous listener, so it persists across the events of
            // one gesture and changes only through the transitions in onTouch.
            private int mode = NONE;
            private PointF start = new PointF();
            private PointF mid = new PointF();
            private float oldDist = 1f;
            // Copy of the matrix taken when a drag or pinch starts. Every move recomputes from it,
            // so the transform follows total finger travel rather than adding up per-event deltas.
            private Matrix savedMatrix = new Matrix();

            // 缩放限制
            private float minScale = 0.5f;  // 最小缩放比例
            // These pinch limits are separate from MIN_SCALE and MAX_SCALE: a pinch cannot go
            // below 0.5 even though the seekbar reaches 0.2.
            private float maxScale = 5.0f;  // 最大缩放比例
            private float currentScale = 1.0f; // 当前缩放比例

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                // ACTION_MASK strips the pointer index, so second-finger down and up events match
                // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        savedMatrix.set(matrix);
                        start.set(event.getX(), event.getY());
                        mode = DRAG;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger switches to pinch only if the fingers are more than 10
                        // px apart, which keeps the later ratio newDist / oldDist away from a
                        // near-zero divisor. Otherwise the single-finger drag continues.
                        oldDist = getDistance(event);
                        if (oldDist > 10f) {
                            savedMatrix.set(matrix);
                            midPoint(mid, event);
                            mode = ZOOM;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (mode == DRAG) {
                            // 移动前再次应用矩阵，确保状态更新
                            matrix.set(savedMatrix);
                            // Translation is the total offset from the down point applied to the
                            // saved matrix. For example, a finger moved from (100,100) to
                            // (160,130) shifts the image by (60,30) from where the gesture began.
                            matrix.postTranslate(
                                    event.getX() - start.x,
                                    event.getY() - start.y);
                        } else if (mode == ZOOM) {
                            float newDist = getDistance(event);
                            if (newDist > 10f) {
                                matrix.set(savedMatrix);
                                // This local scale shadows the field. It is the finger-distance
                                // ratio for this move, not the absolute zoom.
                                float scale = newDist / oldDist;

                                // 获取当前缩放比例并限制范围
                                float[] values = new float[9];
                                matrix.getValues(values);
                                // Because the matrix was just restored, this reads the scale at
                                // gesture start. The pinch is applied only if the result stays
                                // within 0.5 to 5.0; otherwise this frame shows the saved matrix.
                                // For example, starting at 2.0 with the fingers spreading from 100
                                // to 300 px gives 2.0 × 3 = 6.0, which is rejected.
                                currentScale = values[Matrix.MSCALE_X];

                                // 判断是否应该缩放
                                float newScale = currentScale * scale;
                                if (newScale >= minScale && newScale <= maxScale) {
                                    // Scales about the midpoint recorded at pinch start, so the
                                    // area between the fingers stays in place.
                                    matrix.postScale(scale, scale, mid.x, mid.y);
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // 记录单击时间，两次快速单击时放大
                        if (mode == DRAG && event.getEventTime() - event.getDownTime() < 200) {
                            // Only a press shorter than 200 ms while still in drag mode counts as
                            // a tap. A second tap within 300 ms of the previous one zooms to 2x at
                            // the tap point.
                            long currentTime = event.getEventTime();
                            if (currentTime - lastClickTime < 300) {
                                applyZoomWithFocus(event.getX(), event.getY());
                            }
                            // Updated on every tap, so in a quick run of three taps both the
                            // second and third tap zoom, each time back to exactly 2x.
                            lastClickTime = currentTime;
                        }
                    // ACTION_UP has no break and falls through here, so lifting the last finger
                    // also ends the gesture. Lifting one of two fingers likewise ends a pinch
                    // until the next ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = NONE;
                        break;
                }

                // 确保矩阵应用到ImageView
                view.setImageMatrix(matrix);
                // The matrix is pushed to the view after every event, even events that did not
                // change it. Returning true consumes the stream so that the MOVE and UP events
                // keep arriving.
                view.invalidate();

                return true;
            }
        });
    }

    // 计算两点之间的距离
    private float getDistance(MotionEvent event) {
        // Reads pointers 0 and 1, so it is only called while two fingers are down: in
        // ACTION_POINTER_DOWN and in zoom mode.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 辅助方法：计算两点之间的中点
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    // 在指定点周围缩放
    private void applyZoomWithFocus(float focusX, float focusY) {
        // Starts from identity, so the result is always exactly 2x about the focus point, whatever
        // scale or pan came before. The field scale and seekbar are left as they were.
        matrix.reset();
        matrix.postScale(2f, 2f, focusX, focusY);
        binding.imageView.setImageMatrix(matrix);
        this.matrix = matrix;
    }

    // 应用缩放
    private void applyZoom() {
        // Starts from identity and scales about the view's origin, so any pan from dragging is
        // dropped.
        matrix.reset();
        matrix.postScale(scale, scale);
        binding.imageView.setImageMatrix(matrix);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass. A cancelled pick or a result without a URI leaves the current
        // image untouched.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData().toString();
            if (imageUri != null) {
                binding.tvImport.setVisibility(View.GONE);
                binding.imageView.setImageURI(Uri.parse(imageUri));
                binding.imageView.setVisibility(View.VISIBLE);
                // Triggers the reset handler, which now sees a non-null imageUri and returns the
                // scale, seekbar and matrix to 1x for the new picture.
                binding.btnReset.callOnClick();
            }
        }
    }
}
