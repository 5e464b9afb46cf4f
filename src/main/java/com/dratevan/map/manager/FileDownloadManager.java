/*
 * Runs HTTP file downloads on an IO thread and delivers progress and state changes on the main
 * thread. The single manager keeps one Task and one Worker per key, where the key is built from
 * the source URL and the destination path. The internal listener drops both entries once a task
 * completes, is canceled or fails. Each Worker wraps one RxJava Observable that writes the
 * response into the destination through RandomAccessFile. With FLAG_APPEND it resumes from the
 * file's current length using a Range request, as long as the expected size still matches.
 */
package com.dratevan.map.manager;

import androidx.collection.ArrayMap;

import com.dratevan.map.DrateVanApplication;
import com.dratevan.map.R;
import com.dratevan.map.net.HttpClientFactory;
import com.dratevan.map.net.HttpResponseException;
import com.dratevan.map.rx.DisposableManager;
import com.dratevan.map.rx.IDisposableObserver;
import com.dratevan.map.utils.Utils;
import com.dratevan.map.utils.log.L;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FileDownloadManager {

    private static final String TAG = "FDM";
    private static final String NAME_FILE_DOWNLOAD = "FileDownload";
    /**
     * Size of the read buffer in copy; progress is reported at most once per read of up to this
     * many bytes.
     */
    private static final int BUFFER_SIZE = 40960; // 40 KB

    /**
     * States are numbered in lifecycle order, 1 to 5; Worker.run and cancel compare them with >
     * and <=, so any new state must keep that order.
     */
    public static final int TASK_STATE_CREATED = 1;
    public static final int TASK_STATE_STARTED = TASK_STATE_CREATED + 1;
    public static final int TASK_STATE_COMPLETED = TASK_STATE_STARTED + 1;
    public static final int TASK_STATE_CANCELED = TASK_STATE_COMPLETED + 1;
    public static final int TASK_STATE_ERROR = TASK_STATE_CANCELED + 1;

    /**
     * Bit tested in Task.flags; when set, the download resumes from the destination's current
     * length if the expected size still matches.
     */
    public static final int FLAG_APPEND = 1;

    public static FileDownloadManager instance(){
        return Internal.self;
    }

    private final OkHttpClient mClient;
    /**
     * Also used as the lock for mWorkerMap, so both maps always change together.
     */
    private final ArrayMap<String, Task> mTaskMap;
    private final ArrayMap<String, Worker> mWorkerMap;

    /**
     * Passed to every Worker ahead of the caller's listener, so map cleanup runs before the caller
     * hears of a terminal state.
     */
    private OnTaskEventListener mListener = new OnTaskEventListener() {
        @Override
        public void onStateChanged(Task task, int newState) {
            // Only terminal states remove entries; STARTED fires inside worker.run() while runTask
            // still holds the lock and before the puts, so nothing is removed then.
            if (newState == TASK_STATE_COMPLETED
                    || newState == TASK_STATE_CANCELED
                    || newState == TASK_STATE_ERROR) {
                synchronized (mTaskMap) {
                    String tag = generateKey(task);
                    mTaskMap.remove(tag);
                    mWorkerMap.remove(tag);
                }
            }
        }

        @Override
        public void onProgressChanged(Task task, float progress) {
        }

    };

    private FileDownloadManager() {
        // The client for downloads is created with logging off.
        mClient = HttpClientFactory.instance().create(NAME_FILE_DOWNLOAD, HttpClientFactory.LOG_LEVEL_NONE);
        mTaskMap = new ArrayMap<>();
        mWorkerMap = new ArrayMap<>();
    }

    /**
     * Starts the download and returns its key; a task with the same src and dest cancels the
     * earlier one and replaces its entry in both maps.
     */
    public String runTask(DisposableManager disposableManager, Task task, OnTaskEventListener listener){
        synchronized (mTaskMap){
            String tag = generateKey(task);
            Worker earlier = mWorkerMap.get(tag);
            if (earlier != null) {
                // Its cancel removes its entries now, so its end cannot remove the new task's.
                earlier.cancel();
            }
            // run only subscribes; the transfer itself runs on an IO thread and its results come
            // back through the main thread.
            Worker worker = new Worker(mClient, disposableManager, task, mListener, listener);
            worker.run();

            mTaskMap.put(tag, task);
            mWorkerMap.put(tag, worker);

            return tag;
        }
    }

    public Task getTask(String tag){
        synchronized (mTaskMap) {
            return mTaskMap.get(tag);
        }
    }

    /**
     * Removes both entries before cancelling, so the cancel event finds nothing left to remove; an
     * unknown key returns false.
     */
    public boolean cancelTask(String tag){
        synchronized (mTaskMap) {
            Task t = mTaskMap.remove(tag);
            Worker w = mWorkerMap.remove(tag);

            if (w != null) {
                w.cancel();
            }

            return t != null || w != null;
        }
    }

    private String generateKey(Task task){
        // For example, src "s" and a dest whose absolute path is "/d/x" give the key "s|/d/x".
        return task.src + '|' + task.dest.getAbsolutePath();
    }

    /**
     * Immutable description of one download; equality uses only src and dest, ignoring size, flags
     * and failMsg.
     */
    public static final class Task {
        public final String src;
        public final File dest;
        /**
         * Expected length in bytes, or -1 when unknown; with -1, fileLen = min(-1, contentLength)
         * stays -1 and copy reports no progress until the final 1.0.
         */
        public final long size;
        public final int flags;
        /**
         * String resource id for the error message; 0 falls back to the default in checkStatus.
         */
        public final int failMsg;

        public Task(String src, File dest) {
            this(src, dest, -1, 0);
        }

        public Task(String src, File dest, long size, int flags) {
            this(src, dest, size, flags, R.string.download_file_fail);
        }

        public Task(String src, File dest, long size, int flags, int failMsg) {
            this.src = src;
            this.dest = dest;
            this.size = size;
            this.flags = flags;
            this.failMsg = failMsg;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Task task = (Task) o;
            return Utils.equals(src, task.src) && Utils.equals(dest, task.dest);
        }

        @Override
        public int hashCode() {
            return Utils.hash(src, dest);
        }
    }

    public interface OnTaskEventListener {
        void onProgressChanged(Task task, float progress);
        void onStateChanged(Task task, int newState);
    }

    /**
     * Runs one download; its state goes from CREATED to STARTED and then to exactly one terminal
     * state, after which its listeners are cleared.
     */
    private static class Worker {

        private final OkHttpClient mClient;
        private final Task mTask;
        private final List<OnTaskEventListener> mListeners;
        /**
         * Observer created by the DisposableManager; disposing it stops the transfer and triggers
         * the doOnDispose cancel report.
         */
        private final IDisposableObserver<Float> mJob;
        private float mProgress;
        private int mState;
        private Throwable mError;

        public Worker(OkHttpClient client, DisposableManager disposableManager, Task task, OnTaskEventListener... listeners) {
            mListeners = new ArrayList<>();
            mState = TASK_STATE_CREATED;
            mProgress = 0f;
            mError = null;

            mClient = client;
            mTask = task;

            mListeners.addAll(Arrays.asList(listeners));

            mJob = disposableManager.createObserver(
                    (p) -> onProgressChanged(p),
                    (e) -> onError(e),
                    () -> onCompleted());

        }

        public void run(){
            // A Worker runs at most once; later calls only log a warning.
            if (mState > TASK_STATE_CREATED) {
                L.w(TAG, "Task[" + mTask.src + "] has ran");
                return;
            }

            mProgress = 0f;
            onStarted();

            Observable.create((ObservableEmitter<Float> emitter) -> {
                Request request = new Request.Builder()
                        .url(mTask.src)
                        .build();

                // Blocking call on the IO thread; anything thrown before the file is opened is
                // passed to onError by Observable.create.
                Response response = mClient.newCall(request).execute();
                checkStatus(response);

                // Mode "rw" creates a missing file and keeps existing bytes, which the append path
                // needs to resume.
                RandomAccessFile outputFile = new RandomAccessFile(mTask.dest, "rw");
                try {

                    // In append mode the first response only supplies the content length and is
                    // closed; the bytes come from a second request.
                    if ((mTask.flags & FLAG_APPEND) == FLAG_APPEND) {
                        long startPos = 0L;
                        long fileLen = mTask.size;

                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            long contentLength = responseBody.contentLength();
                            if (contentLength >= 0) {
                                fileLen = Math.min(fileLen, contentLength);
                            }

                            // Example: with size 1000 and a reported length of 1000, fileLen is
                            // 1000, so a 400-byte dest resumes with "bytes=400-". A reported 900
                            // gives fileLen 900, which does not equal size, so the download
                            // restarts from 0; an unknown length (-1) leaves fileLen at size.
                            if (fileLen > 0 && fileLen == mTask.size) {
                                startPos = mTask.dest.length();
                                outputFile.seek(startPos);
                            } else {
                                L.w(TAG, "File size changed, re-download now");
                            }
                        }

                        response.close();
                        Request requestAppend;
                        if (startPos == 0L) {
                            requestAppend = new Request.Builder()
                                    .url(mTask.src)
                                    .build();
                        } else {
                            String rangeName = "bytes=" + startPos + "-";
                            requestAppend = new Request.Builder()
                                    .url(mTask.src)
                                    .header("Range", rangeName)
                                    .build();
                        }

                        Response responseAppend = mClient.newCall(requestAppend).execute();
                        // A 206 reply to the Range request holds the bytes from startPos on; any
                        // other reply must be a 200 holding the whole file, written from offset 0.
                        if (startPos == 0L || responseAppend.code() != HttpURLConnection.HTTP_PARTIAL) {
                            checkStatus(responseAppend);
                            // Resetting startPos makes copy truncate the file to 0 and count
                            // progress from the start.
                            startPos = 0L;
                            outputFile.seek(0L);
                        }
                        ResponseBody responseBodyAppend = responseAppend.body();
                        if (responseBodyAppend != null) {
                            // Progress is measured from startPos, so a resume from 400 of 1000
                            // bytes continues at 0.4 rather than 0.
                            copy(responseBodyAppend, outputFile, startPos, fileLen, emitter);
                            responseBodyAppend.close();
                        }
                    } else { // FLAG_APPEND not set
                        // The status of this response was already checked, so the body is copied
                        // from offset 0.
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            long fileLen = mTask.size;
                            long contentLength = responseBody.contentLength();
                            if (contentLength >= 0) {
                                fileLen = Math.min(fileLen, contentLength);
                            }
                            copy(responseBody, outputFile, 0L, fileLen, emitter);
                            responseBody.close();
                        }
                    }

                } catch (Throwable e) {
                    // Closes the file on failure, then has the observer report ERROR; after a
                    // cancel (which interrupts the transfer) there is no observer, and a thrown
                    // error would go to the global handler.
                    try {
                        outputFile.close();
                    } catch (Throwable ignore) {
                    }
                    emitter.tryOnError(e);
                    return;
                }
                outputFile.close();
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose(() -> {
                // copy sets mProgress to 1.0 just before onComplete, so a dispose after that is
                // not reported as a cancel.
                if (mProgress < 1.0f) {
                    onCanceled();
                }
            })
            .subscribe(mJob);
        }

        void cancel() {
            // Only a CREATED or STARTED worker is disposed; a finished one is left alone.
            if (mState <= TASK_STATE_STARTED) {
                mJob.dispose();
            }
        }

        int getState() {
            return mState;
        }

        Throwable getError() {
            return mError;
        }

        // calling on main thread
        private void onProgressChanged(float progress){
            synchronized (mListeners) {
                mProgress = progress;
                for (OnTaskEventListener l : mListeners) {
                    l.onProgressChanged(mTask, progress);
                }
            }
        }

        private void onStarted(){
            synchronized (mListeners) {
                mState = TASK_STATE_STARTED;
                for (OnTaskEventListener l : mListeners) {
                    l.onStateChanged(mTask, TASK_STATE_STARTED);
                }
            }
        }

        private void onCompleted(){
            synchronized (mListeners) {
                mState = TASK_STATE_COMPLETED;
                for (OnTaskEventListener l : mListeners) {
                    l.onStateChanged(mTask, TASK_STATE_COMPLETED);
                }
                // Cleared after notifying, so the terminal state is the last event any listener
                // receives.
                mListeners.clear();
            }
        }

        private void onCanceled(){
            synchronized (mListeners) {
                mState = TASK_STATE_CANCELED;
                for (OnTaskEventListener l : mListeners) {
                    l.onStateChanged(mTask, TASK_STATE_CANCELED);
                }
                mListeners.clear();
            }
        }

        private void onError(Throwable e) {
            synchronized (mListeners) {
                mError = e;
                mState = TASK_STATE_ERROR;
                for (OnTaskEventListener l : mListeners) {
                    l.onStateChanged(mTask, TASK_STATE_ERROR);
                }
                mListeners.clear();
            }
        }

        /**
         * Any status other than 200 closes the response and throws HttpResponseException with the
         * code as a string and a localized message.
         */
        private void checkStatus(Response response) {
            int status = response.code();
            if (status != HttpURLConnection.HTTP_OK) {
                response.close();
                // A failMsg of 0 falls back to the default download failure text.
                int resId = mTask.failMsg == 0
                        ? R.string.download_file_fail
                        : mTask.failMsg;

                String message = DrateVanApplication.getContext().getString(resId);
                throw new HttpResponseException(String.valueOf(status), message);
            }
        }

        /**
         * Truncates the output to startPos, appends the stream while emitting progress fractions,
         * then always emits 1.0 and completes; the input stream is closed on both success and
         * failure.
         */
        private void copy(ResponseBody input, RandomAccessFile output, long startPos, long fileLen, ObservableEmitter<Float> emitter) throws IOException {
            InputStream is = input.byteStream();
            try {
                // Bytes past startPos are left from an earlier file and would outlast a shorter one.
                output.setLength(startPos);
                byte[] buffer = new byte[BUFFER_SIZE];
                long writeLen = startPos;
                int len;

                // A negative fileLen means the length is unknown: the stream is copied to its end
                // with no intermediate progress.
                if (fileLen < 0) {
                    while ((len = is.read(buffer)) > 0) {
                        output.write(buffer, 0, len);
                    }
                }

                else while (writeLen < fileLen && (len = is.read(buffer)) > 0) {
                    output.write(buffer, 0, len);
                    writeLen += len;

                    // Example: fileLen 1000 with reads of 400, 400 and 200 emits 0.4 and 0.8, then
                    // the final 1.0 below. The loop stops once fileLen is reached, but the last
                    // buffer is always written in full.
                    if (writeLen < fileLen) {
                        mProgress = writeLen * 1.0f / fileLen;
                        emitter.onNext(mProgress);
                    }
                }

                // The 1.0 emitted here is what doOnDispose checks to tell completion apart from
                // cancellation.
                if (mProgress <= 1.0f) {
                    mProgress = 1.0f;
                    emitter.onNext(mProgress);
                }

                emitter.onComplete();

            }

            catch (Throwable e) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Throwable ignore) {
                    }
                }
                throw e;
            }

            if (is != null) {
                is.close();
            }

        }
    }

    private static final class Internal {
        /**
         * Holder class; the instance is created the first time instance() reads this field.
         */
        private static final FileDownloadManager self = new FileDownloadManager();
    }
}
