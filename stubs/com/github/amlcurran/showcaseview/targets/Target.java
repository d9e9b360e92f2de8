// Stand-in for the customised ShowcaseView the tree was built against (not served): called members only.
package com.github.amlcurran.showcaseview.targets;

import android.graphics.Point;

/**
 * What a showcase step points at: a point in window coordinates, or null when there is none.
 */
public interface Target {

    Point getPoint();
}
