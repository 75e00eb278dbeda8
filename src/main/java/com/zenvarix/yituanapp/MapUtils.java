/*
 * Opens a destination in an installed map app. startGuide asks checkInstalledPackage which
 * MAP_PACKAGES entries are present, then tries them in that array's order, converting the input
 * coordinates with gcj02Encrypt (and, for BAIDUMAP_PACKAGENAME, further with bd09Encrypt) and
 * building that app's URI scheme. When none is installed, it falls back to a generic geo: intent,
 * and to a toast if nothing handles that. mContext is static and set only by the constructor, so
 * an instance must be created before the static methods run.
 */
package com.zenvarix.yituanapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapUtils {
    private static Context mContext;
    public static final String AUTONAVI_PACKAGENAME = "com.autonavi.minimap";
    public static final String BAIDUMAP_PACKAGENAME = "com.baidu.BaiduMap";
    public static final String QQMAP_PACKAGENAME = "com.tencent.map";
    private static final String[] MAP_PACKAGES = new String[] { AUTONAVI_PACKAGENAME, BAIDUMAP_PACKAGENAME, QQMAP_PACKAGENAME };
    /**
     * Keys of the map passed to the invoke methods: the converted coordinates stored as Float and
     * the URI-encoded destination.
     */
    private static String GCJ02_LNG  = "gd_lng";
    private static String GCJ02_LAT  = "gd_lat";
    private static String DESTINATION = "destination";
    private static String TAG = "Utils";

    public MapUtils(Context context) {
        mContext = context;
    }

    /**
     * Returns the requested names that match an installed package, in the order of packages, using
     * a substring test on each installed package name. The scan stops as soon as the result holds
     * as many entries as were requested, and a null or empty installed list gives an empty result.
     */
    public static List<String> checkInstalledPackage(String... packages) {
        // 获取packagemanager
        final PackageManager packageManager = mContext.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        int effectivePackageCount = packages.length;
        // 存放有效的地图的包名
        List<String> effectivePackages = new ArrayList<>();

        if (packageInfos != null && packageInfos.size() > 0) {
            for (String pkg : packages) {
                for (int i = 0; i < packageInfos.size(); i++) {
                    String packageName = packageInfos.get(i).packageName;
                    Log.e(TAG, "checkInstalledPackage:packageInfo: "+packageName );
                    if(packageName.contains(pkg)) {
                        effectivePackages.add(pkg);
                        if (effectivePackages.size() == effectivePackageCount) {
                            return effectivePackages;
                        }
                    }
                }
            }
        }

        return effectivePackages;
    }

    /**
     * Builds a geocoder URI with the converted coordinates in "lat,lng" order and
     * coord_type=bd09ll, and restricts it to the package with setPackage. Returns false instead of
     * throwing when no activity accepts it.
     */
    private static boolean invokeBaiDuMap(Context context, Map<String, Object> info){
        try {
            StringBuilder sb = new StringBuilder("baidumap://map/geocoder?location="+info.get(GCJ02_LAT)+","+info.get(GCJ02_LNG)+"&name="+info.get(DESTINATION)+"&coord_type=bd09ll");
            Uri baiduMapUri = Uri.parse(sb.toString());
            Intent intent = new Intent();
            intent.setPackage("com.baidu.BaiduMap");
            intent.setData(baiduMapUri);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "invokeBaiDuMap: "+e.getMessage() );
            return false;
        }
    }

    /**
     * Builds a route URI from dlat, dlon, dname and fixed dev, m and t values, sent as ACTION_VIEW
     * without a package, so any app registered for the scheme may handle it.
     */
    private static boolean invokeAutoNaviMap(Context context,Map<String, Object> info){
        try {
            StringBuilder sb = new StringBuilder("androidamap://route?sourceApplication={示例APP}&dlat=");
            sb.append(info.get(GCJ02_LAT));
            sb.append("&dlon=").append(info.get(GCJ02_LNG));
            sb.append("&dname=").append(info.get(DESTINATION));
            sb.append("&dev=0").append("&m=0").append("&t=0");
            Uri navi = Uri.parse(sb.toString());
            Intent i = new Intent(Intent.ACTION_VIEW, navi);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(i);
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() );
            return false;
        }
    }

    /**
     * The intent has data but no action or package, so resolution rests on the scheme alone; any
     * exception, such as no matching activity, yields false.
     */
    private static boolean invokeQQMap(Context context,Map<String, Object> info){
        try {
            StringBuilder sb = new StringBuilder("qqmap://map/routeplan?type=drive");
            sb.append("&to=").append(info.get(DESTINATION));
            sb.append("&tocoord=").append(info.get(GCJ02_LAT)).append(",").append(info.get(GCJ02_LNG));
            sb.append("&referer={示例APP}");
            Uri qqMap = Uri.parse(sb.toString());
            Intent mapIntent = new Intent();
            mapIntent.setData(qqMap);
            context.startActivity(mapIntent);
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() );
            return false;
        }
    }

    /**
     * lat and lng must parse as floats, because Float.parseFloat runs outside any try block and a
     * bad value throws to the caller. The destination is URI-encoded before it is placed in every
     * URI built here.
     */
    public static void startGuide(final Context context, String lat, String lng, String destination) {
        List<String> packages = checkInstalledPackage(MAP_PACKAGES);

        Map<String, Object> info = new HashMap<>();
        if (packages.size() == 0) {
            // For example, lat "39.9", lng "116.4" and destination "A B" give
            // geo:39.9,116.4?q=A%20B, which any map-capable app may take.
            Uri uri = Uri.parse("geo:"+lat+","+lng+"?q="+Uri.encode(destination));
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            try {
                context.startActivity(intent);
            }catch (Exception e){
                // Toast text follows MainActivity.lang: "uy" gets that language and every other
                // value gets Chinese.
                if (MainActivity.lang.equals("uy")){
                    Toast.makeText(context, "خەرىتە ئەپ دىتالىنى قاچىلاڭ", Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(context, "请安装任意一个导航软件", Toast.LENGTH_LONG).show();
                }

            }
            return;
        }

        // only the first recognized map app that takes the link is launched
        boolean locationTag = false;
        // Because the list follows MAP_PACKAGES, AUTONAVI is tried before BAIDUMAP, and BAIDUMAP
        // before QQMAP. If every invoke returns false, nothing is shown to the user.
        for (String pkgName : packages) {
            Log.e(TAG, "startGuide: "+pkgName);
            if (!locationTag) {
                switch (pkgName) {
                    case AUTONAVI_PACKAGENAME:
                        // Parsing to float before widening to double keeps only float precision,
                        // about seven significant digits.
                        float[] aMapll = gcj02Encrypt(Float.parseFloat(lat), Float.parseFloat(lng));
                        info.put(GCJ02_LAT, aMapll[0]);
                        info.put(GCJ02_LNG, aMapll[1]);
                        info.put(DESTINATION, Uri.encode(destination));
                        locationTag = invokeAutoNaviMap(context,info);
                        break;
                    case BAIDUMAP_PACKAGENAME:
                        // Converted twice, with gcj02Encrypt's output fed into bd09Encrypt,
                        // matching the coord_type=bd09ll that invokeBaiDuMap declares.
                        float[] GCJ02_ll = gcj02Encrypt(Float.parseFloat(lat), Float.parseFloat(lng));
                        float[] bd_ll = bd09Encrypt(GCJ02_ll[0], GCJ02_ll[1]);
                        info.put(GCJ02_LAT, bd_ll[0]);
                        info.put(GCJ02_LNG, bd_ll[1]);
                        info.put(DESTINATION, Uri.encode(destination));
                        locationTag = invokeBaiDuMap(context,info);
                        break;
                    case QQMAP_PACKAGENAME:
                        float[] qqll = gcj02Encrypt(Float.parseFloat(lat), Float.parseFloat(lng));
                        info.put(GCJ02_LAT, qqll[0]);
                        info.put(GCJ02_LNG, qqll[1]);
                        info.put(DESTINATION, Uri.encode(destination));
                        locationTag = invokeQQMap(context,info);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * xPi scales the angle terms in bd09Encrypt; jzA and jzEE turn the raw offsets of gcj02Encrypt
     * into degrees.
     */
    static double pi = Math.PI;
    static double xPi = pi * 3000.0 / 180.0;
    static double jzA = 6378245.0;
    static double jzEE = 0.00669342162296594323;

    /**
     * x and y are the point's offsets from longitude 105 and latitude 35, as passed by
     * gcj02Encrypt. At x = 0, y = 0 every sine and root term is zero, so the result is -100.0.
     */
    static double transformLat(double x, double y){
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Same inputs as transformLat; at x = 0, y = 0 it returns 300.0.
     */
    static double transformLon(double x, double y){
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Computes raw offsets with transformLat and transformLon at (lon - 105, lat - 35), then
     * converts them to degrees by dividing by jzA-based terms that depend on the sine and cosine
     * of the latitude. Every input is shifted, with no bounds check, and the result is returned as
     * {lat, lon} floats.
     */
    public static float[] gcj02Encrypt(double wgLat, double wgLon) {
        float[] latlng = new float[2];
        double dLat = transformLat(wgLon - 105.0, wgLat - 35.0);
        double dLon = transformLon(wgLon - 105.0, wgLat - 35.0);
        double radLat = wgLat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - jzEE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((jzA * (1 - jzEE)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (jzA / sqrtMagic * Math.cos(radLat) * pi);
        latlng[0] = (float) (wgLat + dLat);
        latlng[1] = (float) (wgLon + dLon);
        return latlng;
    }

    /**
     * Expects gcj02Encrypt's output. It treats (lon, lat) as a plane point, nudges its radius by
     * 0.00002·sin(lat·xPi) and its angle by 0.000003·cos(lon·xPi), converts back, then adds 0.0065
     * to longitude and 0.006 to latitude. Returns {lat, lon}.
     */
    public static float[] bd09Encrypt(double gcjLat, double gcjLon) {
        float[] latlng = new float[2];
        double x = gcjLon;
        double y = gcjLat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        latlng[0] = (float) bdLat;
        latlng[1] = (float) bdLon;
        return latlng;
    }

}
