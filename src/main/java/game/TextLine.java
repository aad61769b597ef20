/*
 * Mutable holder for one line of wrapped text, filled by DrawUtils.wrapText.
 */
package game;

public final class TextLine
{
    private String text;
    
    public final void setText(final String text) {
        this.text = text;
    }
    
    public final String getText() {
        return this.text;
    }
}
