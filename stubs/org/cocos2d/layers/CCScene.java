// Stand-in for the cocos2d engine (not served here): the root of a scene tree.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
}
