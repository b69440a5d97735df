/*
 * Stand-in for a page of the host's PDF renderer (see ShadowPdfRenderer): it has the size that
 * the file gives and draws nothing.
 */
package shadows;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
    private int width;
    private int height;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        ShadowPdfRenderer document = Shadow.extract(renderer);
        width = document.widths[index];
        height = document.heights[index];
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }

    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
    }

    /**
     * Does nothing; the platform marks the page as closed so the renderer may open another.
     */
    @Implementation
    protected void close() {
    }
}
