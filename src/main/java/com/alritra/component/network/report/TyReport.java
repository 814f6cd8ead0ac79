/*
 * Sends analytics events to a report server as one JSON post per log, and keeps failed posts in a
 * cache directory so a later report sends them again. setReportConfig must be called before
 * newInstance, which reads the config's URL to set TyEasyHttp's default base URL. On its first
 * call newInstance creates the singleton, whose constructor needs both the context and the config.
 * reprot hands each event to a background thread. logReport then builds the event JSON, adds the
 * content of every cached file, posts each non-empty string on the io scheduler, caches the
 * failures and finally deletes the files it read.
 */
package com.alritra.component.network.report;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alritra.component.network.TyEasyHttp;
import com.alritra.component.network.android.TyDeviceInfo;
import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.request.DefaultConfig;
import com.alritra.component.network.request.PostRequest;
import com.alritra.component.network.response.SimpleResponse;
import com.alritra.component.network.utils.SDKLog;

import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.reactivestreams.Publisher;

public class TyReport {

    private String rootPath;
    private volatile List<String> list = new ArrayList<>();
    private String logContent;
    private static Context mContext;
    /**
     * Paths of cache files already read into a report; the completion action in logReport deletes
     * each listed path.
     */
    private List<String> deleteList = new CopyOnWriteArrayList<>();
    private static TyDeviceInfo tyDeviceInfo;
    private static ReportConfig reportConfig;
    /**
     * Bounds the reports in flight: each logReport adds its list, and each completed posting
     * pipeline removes one.
     */
    private final LogQueue logQueue  = new LogQueue();

    private final CacheQueue cacheQueue = new CacheQueue();
    /**
     * Report list shared by logReport's two pipelines: the file pipeline appends to it and the
     * posting pipeline streams it.
     */
    private List<String> newList;

    /**
     * Every call stores the context, rebuilds the device info and resets the default HTTP
     * configuration with a "Connection: close" header; only the first call constructs the
     * instance.
     */
    public static TyReport newInstance(Context context)
    {
        mContext = context;
        tyDeviceInfo = TyDeviceInfo.newInstance(mContext);

        TyEasyHttp.setDefaultConfiguration(new DefaultConfig.Builder()
                .withCommonHeaders("Connection","close")
                .withBaseUrl(reportConfig.getUrl())
                .build());
        return Holder.singleton;
    }

    /**
     * Runs once, on the first access to Holder; cache files go in a "logCache" folder under the
     * app's cache directory.
     */
    private TyReport(){
        rootPath = mContext.getCacheDir().getAbsolutePath() + File.separator + "logCache/";
        SDKLog.debug(reportConfig.isDebug());
    }

    public static void setReportConfig(ReportConfig config)
    {
        reportConfig = config;
    }

    /**
     * Returns at once, because a new cached thread pool is created for each call to run logReport.
     * logReport is synchronized, so reports from many calls are built and queued one at a time.
     */
    public synchronized void reprot(final String eventId, final JSONObject extras)
    {
        try {
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    logReport(eventId,extras);
                }
            });
        }catch (Exception e){
            SDKLog.e("====================>>>" + e.toString());
            e.printStackTrace();
        }

    }

    private List<String> listFactory() {
        return new ArrayList<String>();
    }

    private synchronized void logReport(String event,final JSONObject params)
    {
        newList = listFactory();//每次新建一个list
        // put waits while the queue holds 20 lists, and it holds this instance's lock while
        // waiting, until a finished pipeline consumes one.
        logQueue.produce(newList);
        newList.add(buildBiLogJson(params,event));

        /**
         * 添加日志文件中的日志
         */
        Flowable.just(new File(rootPath))
                .filter(new Predicate<File>() {
                    @Override
                    public boolean test(File file) throws Exception {
                        return file.exists() && file.isDirectory();
                    }
                })
                .map(new Function<File, File[]>() {
                    @Override
                    public File[] apply(File file) throws Exception {
                        return file.listFiles();
                    }
                })
                .flatMap(new Function<File[], Publisher<File>>() {
                    @Override
                    public Publisher<File> apply(File files[]) throws Exception {
                        return Flowable.fromArray(files);
                    }
                })
                .map(new Function<File, List<String>>() {
                    @Override
                    public List<String> apply(File f) throws Exception {
                        deleteList.add(f.getAbsolutePath());

                        String s = FileUtil.readFile2String(f);

                        newList.add(s);

                        return newList;
                    }
                }).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> strings) throws Exception {

                // The map step returned this same list, so newList still refers to the same
                // object.
                newList = strings;

            }
        });


        // The list always holds the new event's JSON, at least "{}", so the size filter passes.
        // Empty file contents are dropped, and each remaining string is posted separately on an io
        // thread.
        Flowable.just(newList)
                .filter(new Predicate<List<String>>() {
                    @Override
                    public boolean test(List<String> strings) throws Exception {
                        return (strings != null && strings.size()>0);
                    }
                })
                .flatMap(new Function<List<String>, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(List<String> strings) throws Exception {
                        return Flowable.fromIterable(strings);
                    }
                })
        .filter(new Predicate<String>() {
            @Override
            public boolean test(String s) throws Exception {
                return !TextUtils.isEmpty(s);
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String s) throws Exception {
                        try{

                            // Each string becomes the JSON body of a POST to the report path,
                            // resolved against the base URL set in newInstance.
                            PostRequest postRequest = TyEasyHttp.getDefault()
                                    .post("/api/bilog5/report")
                                    .upJson(s);

                            postRequest.excute(new SimpleResponse<String>() {
                                @Override
                                public void onSuccess(String response) {
                                    SDKLog.i("report log success：" + response);
                                }

                                @Override
                                public void onError(ApiException e) {
                                    SDKLog.i("report log failed: " + e.toString());
                                    // A failed post is written to the log cache, which the next
                                    // report reads and posts again. The in-memory cacheQueue
                                    // holds at most 10 strings and drops the rest.
                                    cacheQueue.produce(s);
                                    // The file name is the current time in milliseconds, an
                                    // underscore and the string's hashCode, e.g.
                                    // "<millis>_-1534.log".
                                    cacheLog(s, String.valueOf(s.hashCode()));
                                }

                                @Override
                                public void onCompleted() {
                                    super.onCompleted();
                                }
                            });
                        }catch (Exception e){
                            // Catches only exceptions thrown while building or issuing the
                            // request; server failures arrive in onError.
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors in the posting pipeline are ignored. On an error the completion
                    // action below does not run, so no files are deleted and the queued list
                    // stays.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    // Deletes every recorded cache file: one whose post failed has been written to
                    // the cache again. The list taken from logQueue is discarded.
                    @Override
                    public void run() throws Exception {

                        // Removes one list so that a waiting put in logReport can go on.
                        logQueue.consume();

                        Flowable.fromIterable(deleteList)
                                .filter(new Predicate<String>() {
                                    @Override
                                    public boolean test(String s) throws Exception {
                                        return !TextUtils.isEmpty(s);
                                    }
                                })
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        //最后删除所有的日志文件
                                        FileUtil.deleteFile(s);
                                    }
                                });

                    }
                });
    }


    private void cacheLog(String content,String name){
        // Creates the cache folder if it is missing, so the write has a directory to go into.
        new File(rootPath).mkdirs();
        FileUtil.writeFileFromString(rootPath + File.separator + System.currentTimeMillis() + "_" + name + ".log",content);
    }

    /**
     * Builds the event as a JSON string: the common fields from gatherInfosJson plus
     * "event_params", which holds params parsed with Gson. Any exception, such as a null params,
     * gives "{}".
     */
    private String buildBiLogJson(JSONObject params,String eventId){
        try{
            HashMap<String, Object> map = new HashMap<String, Object>();
            map = gatherInfosJson(map,eventId);

            JsonParser parser = new JsonParser();  //创建JSON解析器

            JsonObject object = (JsonObject) parser.parse(params.toString());
            map.put("event_params",object);

            Gson gson=new Gson();
            logContent = gson.toJson(map);

            SDKLog.i("reprot log string ==> " + logContent);

            return logContent;

        }catch (Exception e){
            e.printStackTrace();
            return "{}";
        }

    }


    /**
     * Fills the map with the fields every log carries. cloud_id, event_id and game_id are parsed
     * as int and user_id as long. A cloud id of "12" gives 12, while "abc" or null throws: the
     * exception is logged and an empty map is returned, which leaves only event_params in the log.
     */
    private HashMap<String, Object> gatherInfosJson(
            HashMap<String, Object> map,String eventId) {
        try {
            map.put("cloud_id",Integer.valueOf(reportConfig.getCloudid()));
            map.put("rec_type","1");
            map.put("event_time",System.currentTimeMillis());
            map.put("rec_id","0");
            map.put("receive_time","0");
            map.put("event_id",Integer.valueOf(eventId));
            map.put("user_id",Long.valueOf(reportConfig.getUserId()));
            map.put("game_id",Integer.valueOf(reportConfig.getGameId()));
            map.put("client_id",reportConfig.getClientId());
            map.put("device_id",tyDeviceInfo.getLocalUUID());
            map.put("ip_putr",tyDeviceInfo.getPhoneIp());
            map.put("network_type",String.valueOf(tyDeviceInfo.getNetworkType4BiLog()));
            map.put("phone_maker",tyDeviceInfo.getPhoneMaker());
            map.put("phone_model",tyDeviceInfo.getPhoneModel());
            map.put("phone_carrier",tyDeviceInfo.getPhoneType());

            return map;
        } catch (Exception e) {
            e.printStackTrace();
            SDKLog.e(e.toString());
        }
        return new HashMap<String, Object>();
    }




    /**
     * Holds up to 10 strings from failed posts, oldest first.
     */
    public class CacheQueue{

        BlockingQueue<String> queue = new LinkedBlockingQueue<>(10);

        public void produce(String t){
            try {
                // 队列已满时不再加入，避免put阻塞
                queue.offer(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public String consume(){
            String result = "";
            try {
                // 取出队首元素，队列为空时返回null
                result = queue.poll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

    }

    /**
     * Holds up to 20 report lists in arrival order; produce blocks when the queue is full, and
     * consume never blocks.
     */
    public class LogQueue{

        BlockingQueue<List> queue = new LinkedBlockingQueue<>(20);

        public void produce(List list){
            try {
                // If the thread is interrupted while waiting, the exception is printed and the
                // list is not queued.
                queue.put(list);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public List consume(){
            List list = new ArrayList();
            try {
                // 取出队首元素，队列为空时返回null
                list = queue.poll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

    }

    /**
     * The JVM creates singleton when Holder is first used, in newInstance, and class
     * initialization runs only once, even across threads.
     */
    private static class Holder{
        private static TyReport singleton = new TyReport();
    }

}
