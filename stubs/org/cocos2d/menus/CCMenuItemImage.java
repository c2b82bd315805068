// Stand-in for the cocos2d engine (not served here): a menu entry showing an image, sized by its
// normal image; nothing is drawn.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;

public class CCMenuItemImage extends CCMenuItem implements CCRGBAProtocol {
    private CCSprite normalImage;
    /**
     * The selected image takes colour and opacity but is never shown; the engine's item shows it
     * while held.
     */
    private CCSprite selectedImage;

    protected CCMenuItemImage(Object target, String selector) {
        super(target, selector);
    }

    public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
        CCMenuItemImage item = new CCMenuItemImage(target, selector);
        item.normalImage = CCSprite.sprite(normal);
        item.selectedImage = CCSprite.sprite(selected);
        item.setContentSize(item.normalImage.getContentSize());
        return item;
    }

    public void setOpacity(int value) {
        normalImage.setOpacity(value);
        selectedImage.setOpacity(value);
    }

    public int getOpacity() {
        return normalImage.getOpacity();
    }

    public boolean doesOpacityModifyRGB() {
        return false;
    }

    public void setOpacityModifyRGB(boolean modifyRGB) {
    }

    public ccColor3B getColor() {
        return normalImage.getColor();
    }

    public void setColor(ccColor3B color) {
        normalImage.setColor(color);
        selectedImage.setColor(color);
    }
}
