// Stand-in for CameraX (androidx.camera:camera-view), which no served repository carries: not the real library.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.camera.core.Preview;

/**
 * Shows a camera preview in a TextureView, scaled to fill the view and centred (FILL_CENTER).
 */
public class PreviewView extends FrameLayout {
    private final TextureView textureView;
    private Preview.SurfaceRequest pending;
    private Size resolution;

    public PreviewView(@NonNull Context context) {
        this(context, null);
    }

    public PreviewView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                provide();
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                updateTransform();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            }
        });
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return request -> {
            pending = request;
            provide();
        };
    }

    private void provide() {
        SurfaceTexture texture = textureView.getSurfaceTexture();
        if (pending == null || texture == null) {
            return;
        }
        resolution = pending.getResolution();
        texture.setDefaultBufferSize(resolution.getWidth(), resolution.getHeight());
        Preview.SurfaceRequest request = pending;
        pending = null;
        updateTransform();
        request.provideSurface(new Surface(texture));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateTransform();
    }

    private void updateTransform() {
        int viewW = textureView.getWidth();
        int viewH = textureView.getHeight();
        if (resolution == null || viewW == 0 || viewH == 0) {
            return;
        }
        // The sensor delivers landscape frames; in a portrait view they are shown upright.
        boolean portrait = viewH > viewW;
        float bufW = portrait ? resolution.getHeight() : resolution.getWidth();
        float bufH = portrait ? resolution.getWidth() : resolution.getHeight();
        float scale = Math.max(viewW / bufW, viewH / bufH);
        Matrix matrix = new Matrix();
        matrix.setScale(bufW * scale / viewW, bufH * scale / viewH, viewW / 2f, viewH / 2f);
        textureView.setTransform(matrix);
    }
}
