/*
 * Checks and requests Android runtime permissions for an Activity, either one at a time or as a
 * fixed batch in one system dialog. Below API 23 every permission counts as granted and no request
 * is made. The instance keeps the Context and an optional PermissionResult; doPermissionResult
 * passes true to that callback whenever one was supplied, without reading any grant results.
 */
package com.telriza.kit.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {


    private Context context;
    private PermissionResult permissionResult;

    /**
     * The callback is kept for doPermissionResult; the one-argument constructor leaves it null,
     * which makes that call a no-op.
     */
    public PermissionUtil(Context context, PermissionResult permissionResult) {
        super();
        this.permissionResult = permissionResult;
        this.context = context;
    }

    public PermissionUtil(Context context) {
        this.context = context;
    }

    /**
     * 设置权限
     * @param permission 权限
     */
    public void setPermission(String permission) {
        //有权限就不申请
        if (hasPermission(context,permission)){
            return;
        }
        applyPermission(context,permission);
    }

    /**
     * Requests one fixed set in a single dialog, after skipping those already granted and the
     * settings permission, which the dialog cannot grant.
     */
    public void setPermissions() {
        final List<String> permissionsList = new ArrayList<String>();

        permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionsList.add(Manifest.permission.CAMERA);
        permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionsList.add(Manifest.permission.READ_PHONE_STATE);
        permissionsList.add(Manifest.permission.RECORD_AUDIO);
        permissionsList.add(Manifest.permission.WRITE_SETTINGS);
        for (int i = 0; i < permissionsList.size(); i++) {
            String permissions=permissionsList.get(i);
            if (hasPermission(context,permissions)
                    || Manifest.permission.WRITE_SETTINGS.equals(permissions)){
                // Removing shifts the next entry into slot i, so i is stepped back to check it;
                // without that, two consecutive granted permissions would leave the second one in
                // the list.
                permissionsList.remove(i);
                i--;
            }
        }
        String[] permissions=getPermissions(permissionsList);
        // When filtering leaves nothing, no dialog is requested.
        if (permissions.length>0){
            applyPermissions(context, permissions);
        }
    }

    private String[] getPermissions(List<String> permissionsList) {
        int size =permissionsList.size();
        String[] permissions=new String[size];
        for (int i = 0; i < size; i++) {
            permissions[i]=permissionsList.get(i);
        }
        return permissions;
    }

    /**
     * 申请请求权限
     *
     * @param context
     * @param permission
     */
    private static void applyPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The context must be an Activity or the cast throws ClassCastException; every request
            // uses request code 1, so results from this class cannot be told apart by their code.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                ((Activity) context).requestPermissions(new String[]{permission}, 1);
            }
        }
    }

    /**
     * 申请请求权限
     *
     * @param context
     * @param permission
     */
    private static void applyPermissions(Context context, String[] permission) {
        // No granted check is done here; setPermissions filters the array first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((Activity) context).requestPermissions(permission, 1);
        }
    }

    /**
     * 设置权限不带回调*
     */
    public static void setPermissionWithoutOption(Context context, String permission) {
        //有权限就不申请
        if (hasPermission(context, permission)) {
            return;
        }
        applyPermission(context, permission);
    }

    /**
     * 检查是否有权限
     *
     * @param context
     * @param permission
     * @return
     */
    public static boolean hasPermission(Context context, String permission) {
        // Before API 23, permissions are granted at install time, so this check always succeeds
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查是否有权限
     *
     * @param context
     * @param permissions
     * @return
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first missing permission; an empty array returns true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 执行权限申请结果
     */
    public void doPermissionResult() {
        if (permissionResult == null) {
            return;
        }
        permissionResult.accept(true);
    }

    /**
     * 权限结果回调函数
     *
     */
    public interface PermissionResult {
        void accept(boolean success);
    }
}
