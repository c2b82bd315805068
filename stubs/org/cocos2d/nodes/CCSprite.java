// Stand-in for the cocos2d engine (not served here): an image node. The image is read from the
// app's assets for its size; nothing is drawn.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode implements CCRGBAProtocol {
    private int opacity = 255;
    private ccColor3B color = ccColor3B.ccc3(255, 255, 255);

    protected CCSprite() {
    }

    public static CCSprite sprite(String filename) {
        CCSprite sprite = new CCSprite();
        // The asset is read only for its width and height; the engine's sprite makes a texture
        // from it and draws that.
        try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(filename)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            sprite.setContentSize(CGSize.make(image.getWidth(), image.getHeight()));
        } catch (IOException e) {
            throw new RuntimeException("cannot load image " + filename, e);
        }
        return sprite;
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
