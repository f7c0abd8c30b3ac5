/*
 * Writes text cells into a one-sheet .xls workbook with the jxl library. create opens the output
 * stream and workbook for savePath/tableName.xls and keeps them in fields, addString places labels
 * on that sheet, and close writes the workbook and releases both. Calls must run in that order.
 */
package com.telriza.wydh.Tool.Output;

import java.io.FileOutputStream;
import java.io.IOException;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class WriteExcel {
    private WritableSheet mWritableSheet;
    private WritableWorkbook mWritableWorkbook;
    private FileOutputStream mOutputStream;

    /**
     * Returns null when the file cannot be opened.
     */
    public WritableSheet create(String savePath, String tableName) {
        try {
            String filePathString = savePath + "/" + tableName + ".xls";
            mOutputStream = new FileOutputStream(filePathString);
            mWritableWorkbook = Workbook.createWorkbook(mOutputStream);
            mWritableSheet = mWritableWorkbook.createSheet(tableName, 0);
            return mWritableSheet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Cells reach the file only here, when write runs; the workbook and the stream are still
     * closed if writing fails.
     */
    public void close() {
        try {
            mWritableWorkbook.write();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mWritableWorkbook.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (mOutputStream != null) {
                    mOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing if create failed or was never called; the column index comes before the row
     * index, and both are zero-based.
     */
    public void addString(int columIndex, int rowIndex, String text) {
        if (mWritableSheet == null) {
            return;
        }
        Label label = new Label(columIndex, rowIndex, text);
        try {
            mWritableSheet.addCell(label);
        } catch (WriteException e) {
            e.printStackTrace();
        }
    }
}
