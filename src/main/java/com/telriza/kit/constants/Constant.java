/*
 * Picks a display colour for a shape-file table by matching substrings of its name, falling back
 * to a random colour from a second palette.
 */
package com.telriza.kit.constants;

import java.util.Random;

public class Constant {

    public static String[] shapeFileColors = {"#000000", "#A9E1F8", "#FCF9C2", "#C1F5D8"};
    public static String[] shapeFileColorsRandom = {"#3F48CC", "#A349A4", "#B97A57", "#B81111", "#21D4C1", "#3F8981", "#361EC7", "#362B7A", "#E33BA2", "#B58F0B"};

    /**
     * The checks run in order, so a name containing both TRA and VEG gets shapeFileColors[0].
     */
    public static String getShapeFileColor(String tableName) {
        if (tableName.contains("ANNO") || tableName.contains("TRA")) {
            return shapeFileColors[0];
        } else if (tableName.contains("HYD")) {
            return shapeFileColors[1];
        } else if (tableName.contains("RES")) {
            return shapeFileColors[2];
        } else if (tableName.contains("VEG")) {
            return shapeFileColors[3];
        } else {
            Random randomName = new Random();
            // nextInt(10) yields 0 to 9, matching the ten entries. A new Random is made on each
            // call, so the same name can get a different colour each time.
            int id = randomName.nextInt(10);
            return shapeFileColorsRandom[id];
        }
    }
}
