package net.melsafen.jhub.view.justifytext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * Justifies a text view by widening the spaces of every line but the last of each paragraph. The
 * text must be Spannable (a view with a movement method holds it so); the widened spaces are
 * JustifySpans, taken from the caller's array and reused on the next pass. A line whose spaces would
 * have to grow more than getMaxProportion() times their width stays as it is.
 */
public class JustifyHelper {

    public interface JustifyView {
        float getMaxProportion();

        TextView getTextView();
    }

    public static class JustifySpan extends ReplacementSpan {
        int width;

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return width;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        }
    }

    /**
     * charWidths and charOffsets are scratch space: the widths and offsets of one line's spaces.
     */
    public static void justify(JustifyView view, int[] charWidths, int[] charOffsets, JustifySpan[] spans) {
        TextView textView = view.getTextView();
        if (!(textView.getText() instanceof Spannable))
            return;
        Spannable text = (Spannable) textView.getText();
        for (JustifySpan old : text.getSpans(0, text.length(), JustifySpan.class))
            text.removeSpan(old);
        Layout layout = textView.getLayout();
        if (layout == null)
            return;
        int available = textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        float spaceWidth = textView.getPaint().measureText(" ");
        int used = 0;
        for (int line = 0; line < layout.getLineCount() - 1; line++) {
            int start = layout.getLineStart(line);
            int end = layout.getLineEnd(line);
            if (end > start && text.charAt(end - 1) == '\n')
                continue;
            int count = 0;
            for (int i = start; i < end - 1 && count < charOffsets.length; i++) {
                if (text.charAt(i) == ' ') {
                    charOffsets[count] = i;
                    count++;
                }
            }
            float extra = available - layout.getLineWidth(line);
            if (count == 0 || extra <= 0 || extra / count > spaceWidth * view.getMaxProportion())
                continue;
            for (int k = 0; k < count && used < spans.length; k++, used++) {
                charWidths[k] = (int) (spaceWidth + extra / count);
                if (spans[used] == null)
                    spans[used] = new JustifySpan();
                spans[used].width = charWidths[k];
                text.setSpan(spans[used], charOffsets[k], charOffsets[k] + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
