/*
 * Loads a line feature's saved sketch into the drawing view and, on save, writes the drawing to a
 * file whose name is kept in the line's diary field.
 */
package com.telriza.wydh.DIalogFragment;

import android.graphics.Bitmap;
import android.view.View;

import com.telriza.kit.db.Dao.LineDataDao;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.kit.tools.BitmapUtils;
import com.telriza.kit.tools.StringUtil;
import com.telriza.wydh.Config;

/**
 * @see(线的草图弹出框面板)
 */
public class LineDiaryDialogFragment extends BaseDiaryDialogFragment {

    private LineEntity lineEntity;

    @Override
    protected void initView(View v) {
        super.initView(v);
        String diary = lineEntity.getDiary();
        if (StringUtil.isNotEmpty(diary)) {
            Bitmap bitmap = BitmapUtils.getBitmapFromFile(getFilePath(diary));
            if (bitmap != null) {
                // drawView gets a mutable ARGB_8888 copy; if the file cannot be read, drawBitmap
                // is not called at all.
                Bitmap bit = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                drawView.drawBitmap(bit);
            }
        } else {
            drawView.drawBitmap(null);
        }
    }


    /**
     * 保存草图
     */
    @Override
    protected void saveDiary() {
        super.saveDiary();
        String diary = lineEntity.getDiary();
        // A line without a sketch gets a new name from the current time in milliseconds; an
        // existing name is reused, so the same file name is written again.
        if (StringUtil.isEmpty(diary)) {
            diary = System.currentTimeMillis() + ".jpg";
        }
        drawView.saveDraw(Config.imagePath, diary, Bitmap.CompressFormat.PNG);    //把生成的图片存储到图片路径下面
        lineEntity.setDiary(diary);
        LineDataDao.getLineDataDao(getActivity()).createOrUpdate(lineEntity);  //保存草图到线的diary字段里面
        updateView("has");
        dismiss();
    }


    /**
     * Must be set before the view is created, since initView reads the entity's diary.
     */
    public void setLineEntity(LineEntity lineEntity) {
        this.lineEntity = lineEntity;
    }
}
