/*
 * Works out the storage root once, then derives every config, data, upgrade, image and
 * startup-media directory from it. The constructor first calls resolveRootDir, then checks with
 * FeatureVersionCheck whether the app version changed since the last saved one. That flag controls
 * how bundled asset files are copied into the config directory. Getters only return the fields the
 * constructor filled. PathAdapterBuilder keeps one shared instance in the static field.
 */
package com.lanvezo.ott.config.adapter;

import android.os.Environment;
import android.text.TextUtils;

import com.lanvezo.ott.authen.env.OttContext;
import com.lanvezo.ott.utils.FeatureVersionCheck;
import com.lanvezo.ott.utils.LogUtils;
import com.lanvezo.ott.utils.uiutils;

import java.io.File;

public class PathAdapter implements IPathAdapter {

    /**
     * Each path starts empty and is set once by the constructor, which builds it by appending a
     * fixed suffix to rootPath.
     */
    public String rootPath = ""; //根路径,如/mnt/sdcard/bestv
    public String configPath = ""; //配置文件路径,如/mnt/sdcard/bestv/cus_config
    public String upgradePath = "";//升级目录,如/mnt/sdcard/bestv/upgrade
    public String imagePath = "";//图片目录,如/mnt/sdcard/bestv/image
    public String dataPath = ""; //数据文件路径,如/mnt/sdcard/bestv/rs_data/bestv
    public String bootAnimationPath = ""; //开机动画
    public String powerOnPath = ""; //开机内容路径
    public String loadingPath = ""; //加载画面路径

    /**
     * PathAdapterBuilder.getAdapter sets this shared instance; nothing in this class assigns it.
     */
    public static PathAdapter instance = null;

     public PathAdapter (){
         // The finally block runs even if root resolution throws, so every path still gets a
         // value; with an empty rootPath the results become paths such as /cus_config.
         try {
             rootPath = resolveRootDir();
         }catch (Throwable tr){
             tr.printStackTrace();
         }finally {
             // The flag is read once and reused by every copy below; the version is saved before
             // any asset is copied.
             boolean isFirstTime = FeatureVersionCheck.getInstance().isVersionChanged(OttContext.getInstance().appContext, "LastVersion");
             //保证只更新一次默认配置
             if (isFirstTime) {
                 FeatureVersionCheck.getInstance().saveVersion(OttContext.getInstance().appContext, "LastVersion");
             }

             // The path fields start as empty strings, so the constructor always applies this
             // default and the ones below.
             if (configPath == null || configPath.isEmpty()) {
                 configPath = rootPath + "/cus_config";
                 try {
                     // The directory has to exist before assets can be copied into it.
                     File configDir = new File(configPath);
                     if (!configDir.exists()) {
                         configDir.mkdirs();
                     }

                     //保证只更新一次默认配置
                     boolean covUser = isFirstTime && uiutils.isAssetsFileExist2(OttContext.getInstance().appContext);
                     uiutils.copyAssetsToFiles(OttContext.getInstance().appContext, configPath, "bestvauth.properties", covUser);
                     if (covUser) {//拷贝bestvauth的同时决定是否拷贝用户信息
                         uiutils.copyAssetsToFiles(OttContext.getInstance().appContext, configPath, "user.properties", covUser);
                     }
                     // The remaining files take the version-change flag directly.
                     uiutils.copyAssetsToFiles(OttContext.getInstance().appContext, configPath, "sys.properties", isFirstTime);
                     uiutils.copyAssetsToFiles(OttContext.getInstance().appContext, configPath, "oem.properties", isFirstTime);
                     uiutils.copyAssetsToFiles(OttContext.getInstance().appContext, configPath, "bestvConfig.properties", isFirstTime);
                     uiutils.copyAssetsToFiles(OttContext.getInstance().appContext, configPath, "AppForwardConfig.json", isFirstTime);
                     uiutils.copyAssetsToFiles(OttContext.getInstance().appContext, configPath, "DefErrorCodeMapping.json", isFirstTime);
                     uiutils.copyAssetsToFiles(OttContext.getInstance().appContext, configPath, "DefaultTerminalData.json", isFirstTime);
                     uiutils.copyAssetsToFiles(OttContext.getInstance().appContext, configPath, "DefaultCity.txt", isFirstTime);
                 } catch (Throwable tr) {
                     tr.printStackTrace();
                 }
             }

             //保证只更新一次默认配置
             uiutils.copyAssetsToFiles(OttContext.getInstance().appContext, configPath, "defaultConfig.properties", isFirstTime);

             // For example, root /mnt/sdcard/bestv gives /mnt/sdcard/bestv/rs_data/bestv; the boot
             // animation, power-on and loading paths also sit under rs_data.
             if (dataPath == null || dataPath.isEmpty()) {
                 dataPath = rootPath + "/rs_data/bestv";
             }

             if (upgradePath == null || upgradePath.isEmpty()) {
                 upgradePath = rootPath + "/upgrade";
             }

             if (imagePath == null || imagePath.isEmpty()) {
                 imagePath = rootPath + "/image";
             }

             if (bootAnimationPath == null || bootAnimationPath.isEmpty()) {
                 bootAnimationPath = rootPath + "/rs_data/bootanimation";
             }

             if (powerOnPath == null || powerOnPath.isEmpty()) {
                 powerOnPath = rootPath + "/rs_data/poweron";
             }

             if (loadingPath == null || loadingPath.isEmpty()) {
                 loadingPath = rootPath + "/rs_data/loading";
             }
         }
        LogUtils.debug("SysEnvAdapter", "config path : " + configPath + "data path : " + dataPath);
    }

    @Override
    public final String getConfigPath() {
        return configPath;
    }

    /**
     * Returns the same directory as getConfigPath.
     */
    @Override
    public final String getCusConfigPath() {
        return configPath;
    }

    @Override
    public final String getDataPath() {
        return dataPath;
    }

    /**
     * Returns the same directory as getDataPath.
     */
    @Override
    public final String getRsDataPath() {
        return dataPath;
    }

    @Override
    public final String getLoadingPath() {
        return loadingPath;
    }

    @Override
    public final String getUpgradePath() {
        return upgradePath;
    }

    @Override
    public final String getImagePath() {
        return imagePath;
    }

    @Override
    public final String getBootAnimationPath() {
        return bootAnimationPath;
    }

    @Override
    public final String getPowerOnPath() {
        return powerOnPath;
    }

    /**
     * Uses external storage plus /bestv only if a cus_config directory already exists there;
     * otherwise it uses the app's internal files directory. An exception returns whatever value
     * was reached, which may be empty.
     */
    public static String resolveRootDir() {
        String rootPath = "";
        try {
            String sysRoot = "";
            if(!TextUtils.isEmpty(sysRoot)){
                rootPath = sysRoot;
            }else{
                //生成根路径
                String extenalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (!TextUtils.isEmpty(extenalStoragePath)) { //判断是否有外部存储
                    //存在使用外部存储路径
                    rootPath = extenalStoragePath + "/bestv";
                    //该目录下应该有默认的配置文件
                    File configDir = new File(rootPath + "/cus_config");
                    // A missing cus_config, or one that is a plain file, rejects the external
                    // root. For example, /storage/emulated/0/bestv without that directory falls
                    // back to getFilesDir.
                    if (!configDir.exists() || !configDir.isDirectory()) {
                        rootPath = "";
                    }
                }

                // This also covers external storage that reports an empty path.
                if (TextUtils.isEmpty(rootPath)) { //如果上面的判断没有通过，则根路径使用内部存储
                    //内部根路径
                    rootPath = OttContext.getInstance().appContext.getFilesDir().getAbsolutePath();
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return rootPath;
    }
}
