/*
 * Keeps one registry that sorts lifecycle-aware SDK objects into seven lists, one per callback
 * type they implement, and hands each list back through its own getter. get() creates the single
 * instance on first call with no locking, so that first call should come from one thread. regist
 * fills the lists and the getters return them in registration order. An object implementing
 * several types appears in several lists.
 */
package com.ads.tuyooads.sdk;

import com.ads.tuyooads.utils.SDKLog;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifes extends SDKs<ActivityLife> {

    /**
     * Created lazily by get(); the private constructor leaves get() as the only way to obtain it.
     */
    private static ActivityLifes instance;

    private List<ActivityLife.onCreate> createList = new ArrayList<>();

    private List<ActivityLife.onStart> startList = new ArrayList<>();

    private List<ActivityLife.onResume> resumeList = new ArrayList<>();

    private List<ActivityLife.onPause> pauseList = new ArrayList<>();

    private List<ActivityLife.onStop> stopList = new ArrayList<>();

    private List<ActivityLife.onDestory> destoryList = new ArrayList<>();

    private List<ActivityLife.onRestart> restartList = new ArrayList<>();


    public static ActivityLifes get() {
        if (instance == null)
            instance = new ActivityLifes();
        return instance;
    }

    private ActivityLifes() {
    }

    /**
     * Each SDK lands in the list of every type it implements (create, start, resume, pause, stop,
     * destroy, restart). An SDK matching none is only logged and not stored.
     */
    public void regist(ActivityLife sdk) {
        // Keeps the result of the last matching add. ArrayList.add returns true, so one match is
        // enough to skip the log line. Registering the same object twice stores it twice.
        boolean stored = false;
        if (sdk instanceof ActivityLife.onCreate) {
            stored = createList.add((ActivityLife.onCreate) sdk);
        }
        if (sdk instanceof ActivityLife.onStart) {
            stored = startList.add((ActivityLife.onStart) sdk);
        }
        if (sdk instanceof ActivityLife.onResume) {
            stored = resumeList.add((ActivityLife.onResume) sdk);
        }
        if (sdk instanceof ActivityLife.onPause) {
            stored = pauseList.add((ActivityLife.onPause) sdk);
        }
        if (sdk instanceof ActivityLife.onStop) {
            stored = stopList.add((ActivityLife.onStop) sdk);
        }
        if (sdk instanceof ActivityLife.onDestory) {
            stored = destoryList.add((ActivityLife.onDestory) sdk);
        }
        if (sdk instanceof ActivityLife.onRestart) {
            stored = restartList.add((ActivityLife.onRestart) sdk);
        }
        if (!stored) {
            SDKLog.i("ActivitLifes error" + sdk);
        }
    }

    /**
     * Returns the live list when it has entries, so changes made to it change the registry. When
     * the list is empty it returns a fresh list instead, which callers can change without effect.
     * The other six getters follow the same rule.
     */
    public List<ActivityLife.onCreate> getCreate() {
        if (createList != null && createList.size() > 0) {
            return createList;
        } else {
            return new ArrayList<>();
        }
    }

    public List<ActivityLife.onStart> getStart() {
        if (startList != null && startList.size() > 0) {
            return startList;
        } else {
            return new ArrayList<>();
        }
    }

    public List<ActivityLife.onResume> getResume() {
        if (resumeList != null && resumeList.size() > 0) {
            return resumeList;
        } else {
            return new ArrayList<>();
        }
    }


    public List<ActivityLife.onPause> getPause() {
        if (pauseList != null && pauseList.size() > 0) {
            return pauseList;
        } else {
            return new ArrayList<>();
        }
    }


    public List<ActivityLife.onStop> getStop() {
        if (stopList != null && stopList.size() > 0) {
            return stopList;
        } else {
            return new ArrayList<>();
        }
    }


    public List<ActivityLife.onDestory> getDestory() {
        if (destoryList != null && destoryList.size() > 0) {
            return destoryList;
        } else {
            return new ArrayList<>();
        }
    }

    public List<ActivityLife.onRestart> getRestart() {
        if (restartList != null && restartList.size() > 0) {
            return restartList;
        } else {
            return new ArrayList<>();
        }
    }
}
