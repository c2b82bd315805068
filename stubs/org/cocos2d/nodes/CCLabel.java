// Stand-in for the cocos2d engine (not served here): a text node. It keeps its text, box, colour
// and opacity; no font is loaded and nothing is drawn.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
    public enum TextAlignment {
        CENTER
    }

    private String string;

    public static CCLabel makeLabel(String string, CGSize dimensions, TextAlignment alignment,
            String fontName, float fontSize) {
        CCLabel label = new CCLabel();
        label.string = string;
        label.setContentSize(dimensions);
        return label;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
