// Stand-in for the cocos2d engine (not served here): a node with colour and opacity.
package org.cocos2d.protocols;

import org.cocos2d.types.ccColor3B;

public interface CCRGBAProtocol {
    void setOpacity(int value);

    int getOpacity();

    boolean doesOpacityModifyRGB();

    ccColor3B getColor();

    void setColor(ccColor3B color);

    void setOpacityModifyRGB(boolean modifyRGB);
}
