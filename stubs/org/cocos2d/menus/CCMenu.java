// Stand-in for the cocos2d engine (not served here): a layer of menu items around its position.
// A touch on a visible, enabled item's box selects it; the touch end activates it.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCMenu extends CCLayer {
    private int opacity = 255;
    private CCMenuItem selectedItem;

    protected CCMenu(CCMenuItem... items) {
        isTouchEnabled_ = true;
        for (CCMenuItem item : items) {
            addChild(item);
        }
    }

    /** Top to bottom, centred on the menu's position. */
    public void alignItemsVertically(float padding) {
        float height = -padding;
        for (CCNode item : children_) {
            height += item.getContentSize().height * item.getScaleY() + padding;
        }
        float y = height / 2;
        for (CCNode item : children_) {
            float h = item.getContentSize().height * item.getScaleY();
            item.setPosition(0, y - h / 2);
            y -= h + padding;
        }
    }

    /** Left to right, centred on the menu's position. */
    public void alignItemsHorizontally(float padding) {
        float width = -padding;
        for (CCNode item : children_) {
            width += item.getContentSize().width * item.getScaleX() + padding;
        }
        float x = -width / 2;
        for (CCNode item : children_) {
            float w = item.getContentSize().width * item.getScaleX();
            item.setPosition(x + w / 2, 0);
            x += w + padding;
        }
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        selectedItem = itemForTouch(event);
        return selectedItem != null;
    }

    /**
     * Unlike the engine's menu, which follows the finger as it moves and drops an item it slides
     * off, this stub activates the item chosen at touch down wherever the touch ends.
     */
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CCMenuItem item = selectedItem;
        selectedItem = null;
        if (item != null) {
            item.activate();
        }
        return item != null;
    }

    public void setOpacity(int value) {
        opacity = value;
        for (CCNode item : children_) {
            ((CCRGBAProtocol) item).setOpacity(value);
        }
    }

    public int getOpacity() {
        return opacity;
    }

    public void setColor(ccColor3B color) {
        for (CCNode item : children_) {
            ((CCRGBAProtocol) item).setColor(color);
        }
    }

    private CCMenuItem itemForTouch(MotionEvent event) {
        CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
        for (CCNode node : children_) {
            CCMenuItem item = (CCMenuItem) node;
            if (!item.getVisible() || !item.isEnabled()) {
                continue;
            }
            // Only the positions of the item and its parents are added here, so their scales are
            // ignored; the engine maps the touch through each node's full transform.
            CGPoint pos = item.convertToWorldSpace(0, 0);
            CGSize size = CGSize.make(item.getContentSize().width * item.getScaleX(),
                    item.getContentSize().height * item.getScaleY());
            CGRect box = CGRect.make(pos.x - size.width * item.getAnchorPoint().x,
                    pos.y - size.height * item.getAnchorPoint().y, size.width, size.height);
            if (CGRect.containsPoint(box, touch)) {
                return item;
            }
        }
        return null;
    }
}
