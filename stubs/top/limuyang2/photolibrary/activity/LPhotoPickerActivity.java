/*
 * Stand-in for LPhotoPicker (top.limuyang2:photolibrary): lists the images found on external
 * storage by name, lets the user tick up to the maximum and returns their paths as the result.
 */
package top.limuyang2.photolibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LPhotoPickerActivity extends Activity {

    private static final String EXTRA_MAX_CHOOSE_COUNT = "maxChooseCount";
    private static final String EXTRA_COLUMNS_NUMBER = "columnsNumber";
    private static final String EXTRA_IMAGE_TYPE = "imageType";
    private static final String EXTRA_IS_SINGLE_CHOOSE = "isSingleChoose";
    private static final String EXTRA_THEME = "theme";
    private static final String EXTRA_SELECTED_PHOTOS = "selectedPhotos";

    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        setTheme(intent.getIntExtra(EXTRA_THEME, android.R.style.Theme_Light_NoTitleBar));
        super.onCreate(savedInstanceState);
        final int max = intent.getBooleanExtra(EXTRA_IS_SINGLE_CHOOSE, false) ? 1 : intent.getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1);
        findImages(Environment.getExternalStorageDirectory(), intent.getStringArrayExtra(EXTRA_IMAGE_TYPE));
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        final GridView gridView = new GridView(this);
        gridView.setNumColumns(intent.getIntExtra(EXTRA_COLUMNS_NUMBER, 4));
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        gridView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (gridView.getCheckedItemCount() > max) {
                    gridView.setItemChecked(position, false);
                    Toast.makeText(LPhotoPickerActivity.this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Button btnOk = new Button(this);
        btnOk.setText("确定");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> selected = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    if (gridView.isItemChecked(i)) {
                        selected.add(paths.get(i));
                    }
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selected));
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(btnOk);
        setContentView(root);
    }

    private void findImages(File dir, String[] types) {
        File[] files = dir.listFiles();
        if (files == null) {// 无权读取的目录
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                findImages(file, types);
                continue;
            }
            String name = file.getName().toLowerCase();
            for (String type : types) {
                if (name.endsWith(type)) {
                    paths.add(file.getPath());
                    break;
                }
            }
        }
    }

    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
    }

    public static class IntentBuilder {

        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, LPhotoPickerActivity.class);
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            return this;
        }

        public IntentBuilder columnsNumber(int columnsNumber) {
            intent.putExtra(EXTRA_COLUMNS_NUMBER, columnsNumber);
            return this;
        }

        public IntentBuilder imageType(String[] imageType) {
            intent.putExtra(EXTRA_IMAGE_TYPE, imageType);
            return this;
        }

        // Only names are listed, there is no image loading to pause while scrolling.
        public IntentBuilder pauseOnScroll(boolean pauseOnScroll) {
            return this;
        }

        public IntentBuilder isSingleChoose(boolean isSingleChoose) {
            intent.putExtra(EXTRA_IS_SINGLE_CHOOSE, isSingleChoose);
            return this;
        }

        public IntentBuilder theme(int theme) {
            intent.putExtra(EXTRA_THEME, theme);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
