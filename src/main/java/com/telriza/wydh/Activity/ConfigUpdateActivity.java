/*
 * Lets the user download a chosen XML configuration file for the current task type and save it
 * into the app's config folder. Each image button calls updateConfig with a fixed file name, and
 * updateConfig builds a URL from ProjectCache.currentTaskTypeName and that name, then starts a
 * DownLoad task. DownLoad prepares the target file when it is constructed and streams the response
 * into it in the background. While streaming it publishes a percentage to the progress bar, and
 * when it finishes it runs on the UI thread to clear the shared isUpdating flag and show the
 * result. isUpdating is set in onPreExecute and cleared in onPostExecute, and updateConfig checks
 * it before starting another download.
 */
package com.telriza.wydh.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.listener.MClickListener;
import com.telriza.wydh.BaseActivity;
import com.telriza.wydh.Config;
import com.telriza.wydh.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConfigUpdateActivity extends BaseActivity {
    private TitleBar titleBar;
    private ImageView iv_output_config, iv_history_config, iv_attr_config, iv_function_config, iv_zt_config,
            iv_line_config, iv_polygon_config;
    private ProgressBar progressBar;
    private TextView tv_message;
    /**
     * Shared by updateConfig and the DownLoad callbacks: true from onPreExecute until
     * onPostExecute, and while true a new download is refused.
     */
    private boolean isUpdating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_update);
        init();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        iv_output_config = findViewById(R.id.iv_output_config);
        iv_history_config = findViewById(R.id.iv_history_config);
        iv_attr_config = findViewById(R.id.iv_attr_config);
        iv_function_config = findViewById(R.id.iv_function_config);
        iv_zt_config = findViewById(R.id.iv_zt_config);
        iv_line_config = findViewById(R.id.iv_line_config);
        iv_polygon_config = findViewById(R.id.iv_polygon_config);
        progressBar = findViewById(R.id.progressBar);

        tv_message = findViewById(R.id.tv_message);

        titleBar = findViewById(R.id.title);
        // The message stays hidden until a download succeeds, when onPostExecute makes it visible.
        tv_message.setVisibility(View.GONE);
        // Values from onProgressUpdate are percentages, so the bar's range is 0 to 100.
        progressBar.setMax(100);
    }

    @Override
    protected void initListener() {
        // Each button maps to one fixed file name, which becomes both the last URL segment and the
        // local file name.
        iv_output_config.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                updateConfig("output.xml");
            }
        });
        iv_history_config.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                updateConfig("history.xml");
            }
        });
        iv_attr_config.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                updateConfig("attribute.xml");
            }
        });
        iv_function_config.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                updateConfig("function.xml");
            }
        });
        iv_zt_config.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                updateConfig("textFeature.xml");
            }
        });
        iv_line_config.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                updateConfig("polylineFeature.xml");
            }
        });
        iv_polygon_config.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                updateConfig("polygonFeature.xml");
            }
        });

        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                // The left title bar button closes this screen.
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    /**
     * Shows a toast and does nothing while a download is running. Otherwise it downloads into
     * Config.configFilePath under the same file name, and FileOutputStream replaces any existing
     * file of that name.
     */
    private void updateConfig(String fileName) {
        if (isUpdating) {
            showToast("正在更新配置文档中，更新完毕后，再更新其它配置文档");
        } else {
            String path = Config.configFilePath;
            String url = "http://203.0.113.10:8087/app/themes/" + ProjectCache.currentTaskTypeName + "/config/" + fileName;
            new DownLoad(path, fileName).execute(url);
        }
    }

    /**
     * params[0] is the URL. The result is the saved file's absolute path, or null when any
     * exception occurs.
     */
    class DownLoad extends AsyncTask<String, Integer, String> {

        private File file;
        private String filePath;
        private String fileName;
        int contentLen;

        public DownLoad(String filePath, String fileName) {
            this.filePath = filePath;
            this.fileName = fileName;
            initFile();
        }

        /**
         * Creates the target directory if it is missing or is not a directory, then points file at
         * directory/fileName. The file itself is only created when doInBackground opens it for
         * writing.
         */
        private void initFile() {
            file = new File(filePath);
            if (!file.exists()||!file.isDirectory()) {
                file.mkdirs();
            }
            file = new File(filePath + File.separator + fileName);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isUpdating = true;
            progressBar.setProgress(0);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection connection = null;
            BufferedInputStream inputStream = null;
            BufferedOutputStream outputStream = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                // Total size from the response headers, used as the denominator of the progress
                // percentage.
                contentLen = connection.getContentLength();
                inputStream = new BufferedInputStream(connection.getInputStream());
                outputStream = new BufferedOutputStream(new FileOutputStream(file));
                byte buffer[] = new byte[1024];
                int len = 0, count = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    count += len;
                    outputStream.write(buffer, 0, len);
                    outputStream.flush();
                    // Percentage of bytes received so far. For example, 512 of 2048 bytes gives
                    // 0.25 * 100 = 25. It is published after every read of up to 1024 bytes.
                    publishProgress((int) (((float) count / (float) contentLen) * 100));
                }
                // The finally block closes these streams again through closeQuietly, which is what
                // releases them when an exception skips these lines.
                outputStream.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // null tells onPostExecute that the download failed.
                return null;
            } finally {
                closeQuietly(outputStream);
                closeQuietly(inputStream);
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return file.getAbsolutePath();
        }

        /**
         * Close that tolerates null and only logs its own exceptions, so cleanup in finally cannot
         * replace the method's return value.
         */
        private void closeQuietly(Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread with the percentage passed to publishProgress.
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Cleared before the result check, so a failed download still allows the next one.
            isUpdating = false;
            if (s == null) {
                showToast("配置文档更新失败");
                return;
            }
            tv_message.setVisibility(View.VISIBLE);
            showToast("更新完毕");
        }
    }

}
