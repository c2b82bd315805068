// Stand-in for the cocos2d engine (not served here): a layer filled with one colour. It keeps
// its colour and opacity; nothing is drawn.
package org.cocos2d.layers;

import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer implements CCRGBAProtocol {
    private ccColor3B color;
    private int opacity;

    public static CCColorLayer node(ccColor4B color, float width, float height) {
        CCColorLayer layer = new CCColorLayer();
        layer.color = ccColor3B.ccc3(color.r, color.g, color.b);
        layer.opacity = color.a;
        layer.setContentSize(CGSize.make(width, height));
        return layer;
    }

    public void setOpacity(int value) {
        opacity = value;
    }

    public int getOpacity() {
        return opacity;
    }

    public boolean doesOpacityModifyRGB() {
        return false;
    }

    public void setOpacityModifyRGB(boolean modifyRGB) {
    }

    public ccColor3B getColor() {
        return color;
    }

    public void setColor(ccColor3B color) {
        this.color = color;
    }
}
