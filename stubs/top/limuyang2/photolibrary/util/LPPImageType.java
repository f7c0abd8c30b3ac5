/*
 * Stand-in for LPhotoPicker (top.limuyang2:photolibrary): the image types the picker lists, here
 * as file name endings.
 */
package top.limuyang2.photolibrary.util;

public class LPPImageType {

    public static String[] ofAll() {
        return new String[]{".jpg", ".jpeg", ".png"};
    }
}
