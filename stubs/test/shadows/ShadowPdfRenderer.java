/*
 * Stand-in for the host's PDF renderer: Android's PdfRenderer runs on pdfium, native code that
 * Robolectric lacks. This shadow takes the page count and page sizes from the file itself, read
 * with PDFBox, and draws nothing. Registered for all tests in robolectric.properties.
 */
package shadows;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject
    private PdfRenderer realRenderer;
    int[] widths;
    int[] heights;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The stream is left open: closing it would close the caller's descriptor.
        byte[] bytes = new FileInputStream(input.getFileDescriptor()).readAllBytes();
        try (PDDocument document = Loader.loadPDF(bytes)) {
            int count = document.getNumberOfPages();
            widths = new int[count];
            heights = new int[count];
            for (int i = 0; i < count; i++) {
                PDRectangle box = document.getPage(i).getMediaBox();
                widths[i] = (int) box.getWidth();
                heights[i] = (int) box.getHeight();
            }
        }
    }

    @Implementation
    protected int getPageCount() {
        return widths.length;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // The platform throws IllegalStateException when a page is still open; this shadow opens a
        // page at any time.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    /**
     * Does nothing, whereas the platform renderer also closes the file descriptor it was given.
     */
    @Implementation
    protected void close() {
    }
}
