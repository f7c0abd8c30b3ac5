/*
 * Shows and saves a hand-drawn diary image for a point record. initView loads the stored image
 * into the drawing view, or clears the view when there is none. saveDiary writes the drawing to
 * the image folder, records its file name on the entity and saves the entity through the point
 * DAO. setPointEntity must run before the view is built, because initView reads the entity.
 */
package com.telriza.wydh.DIalogFragment;

import android.graphics.Bitmap;
import android.view.View;

import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.tools.BitmapUtils;
import com.telriza.kit.tools.StringUtil;
import com.telriza.wydh.Config;

/**
 * 点日志
 */
public class PointDiaryDialogFragment extends BaseDiaryDialogFragment {
    private PointEntity pointEntity;

    @Override
    protected void initView(View view) {
        super.initView(view);
        String path = pointEntity.getDiary();
        if (StringUtil.isNotEmpty(path)) {
            // The entity holds only a file name, which getFilePath turns into a path to read.
            path = getFilePath(path);
            Bitmap bitmap_logo_temp = BitmapUtils.getBitmapFromFile(path);
            if (bitmap_logo_temp != null) {
                // The copy is a mutable ARGB_8888 bitmap, so the drawing view can paint over it. A
                // failed decode leaves the view untouched.
                Bitmap src = bitmap_logo_temp.copy(Bitmap.Config.ARGB_8888, true);
                drawView.drawBitmap(src);
            }
        } else {
            drawView.drawBitmap(null);
        }
    }

    @Override
    protected void saveDiary() {
        super.saveDiary();
        String path = pointEntity.getDiary();
        // An existing file name is reused, so the earlier image is overwritten. Otherwise a new
        // name is built from the current time in milliseconds.
        if (StringUtil.isEmpty(path)) {
            path = System.currentTimeMillis() + ".jpg";
        }
        drawView.saveDraw(Config.imagePath, path, Bitmap.CompressFormat.PNG);
        pointEntity.setDiary(path);
        PointDataDao.getPointDataDao(getActivity()).createOrUpdate(pointEntity);
        // Only the marker "has" is passed on, not the path, and then the dialog closes.
        updateView("has");
        dismiss();
    }

    public void setPointEntity(PointEntity pointEntity) {
        this.pointEntity = pointEntity;
    }
}
