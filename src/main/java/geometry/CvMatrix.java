/*
 * OpenCV Mat subclass that adds no fields or methods of its own.
 */
package geometry;

import org.opencv.core.Mat;

public class CvMatrix extends Mat {
}
