/*
 * Scales an image so that its longer side matches the screen, and shrinks it further if the other
 * side overflows. A nonzero padding then widens it while keeping the aspect ratio; a square image
 * takes the width branch.
 */
package json;

public class ImageSizeCalc {
    public static int[] scaleToFit(int width , int height , int screenWidth , int screenHeight , int padding){
        int hWidth = width;
        int hHeight = height;
        if(height > width){
            if(height != screenHeight){
                hHeight = screenHeight;
                hWidth = (int)((float)width * ((float)screenHeight / (float)height));
            }
            if(hWidth > screenWidth){
                hHeight = (int)((float)hHeight * ((float)screenWidth / (float)hWidth));
                hWidth = screenWidth;
            }
        }else{
            if(width != screenWidth){
                hWidth = screenWidth;
                hHeight = (int)((float)height * ((float)screenWidth / (float)width));
            }
            if(hHeight > screenHeight){
                hWidth = (int)((float)hWidth * ((float)screenHeight / (float)hHeight));
                hHeight = screenHeight;
            }
        }
        // Example: a 500x1000 image on a 1080x2000 screen becomes 1000x2000, and padding 250 makes
        // the width 1250 and the height 2000*1.25 = 2500.
        if(padding != 0){
            int baseLen = hWidth;
            hWidth = hWidth + padding;
            hHeight = (int)((float)(hHeight)*(float)(hWidth * 1.0f / baseLen));
        }
        return new int[]{hWidth , hHeight};
    }
}
