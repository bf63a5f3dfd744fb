/*
 * Sends the student app's requests to the server and hands each parsed reply to a listener, with
 * every request run on a background thread. Each public method puts its arguments into a private
 * Runnable worker and starts it on a new thread pool. The worker calls a matching do-method, which
 * posts either the worker object itself or a null body to a path held in a public field. HTTP 200
 * replies are parsed with Gson and passed to the listener's onSuccess; any other status goes to
 * onError with that status, and a NetException goes to onError with -1. Callers share one instance
 * from getInstance and must set the path and listener fields a request uses before calling it.
 */
package com.synolix.drivetrain.stu.model;

import android.util.Log;

import com.draterel.comm.data.ApiSender;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.synolix.drivetrain.stu.net.HttpClientUtil;
import com.synolix.drivetrain.stu.net.NetException;
import com.synolix.drivetrain.stu.net.response.BooleanResult;
import com.synolix.drivetrain.stu.net.response.BooleanResultListener;
import com.synolix.drivetrain.stu.net.response.CancleScheduleListener;
import com.synolix.drivetrain.stu.net.response.ChangePasswordListener;
import com.synolix.drivetrain.stu.net.response.ChangePasswordResult;
import com.synolix.drivetrain.stu.net.response.DeleteMessageResultListener;
import com.synolix.drivetrain.stu.net.response.GetHisSchedulesForStudentListener;
import com.synolix.drivetrain.stu.net.response.GetHisSchedulesForStudentResultList;
import com.synolix.drivetrain.stu.net.response.GetMainPicsResultList;
import com.synolix.drivetrain.stu.net.response.GetMainPicsResultListener;
import com.synolix.drivetrain.stu.net.response.GetMessageListResultList;
import com.synolix.drivetrain.stu.net.response.GetMessageListResultListener;
import com.synolix.drivetrain.stu.net.response.GetNewMessageCountResultListener;
import com.synolix.drivetrain.stu.net.response.GetNotCommentListListener;
import com.synolix.drivetrain.stu.net.response.GetNotCommentListResult;
import com.synolix.drivetrain.stu.net.response.GetScheduleDetailResultList;
import com.synolix.drivetrain.stu.net.response.GetScheduleDetailResultListener;
import com.synolix.drivetrain.stu.net.response.GetScheduleListResultListener;
import com.synolix.drivetrain.stu.net.response.GetScheduleResultList;
import com.synolix.drivetrain.stu.net.response.GetSelectedSchedulesResultList;
import com.synolix.drivetrain.stu.net.response.GetSelectedSchedulesResultListener;
import com.synolix.drivetrain.stu.net.response.GetSignResultList;
import com.synolix.drivetrain.stu.net.response.GetSignResultListListener;
import com.synolix.drivetrain.stu.net.response.GetTeacherInfoListener;
import com.synolix.drivetrain.stu.net.response.GetTeacherInfoResult;
import com.synolix.drivetrain.stu.net.response.GetTokenListener;
import com.synolix.drivetrain.stu.net.response.LoginListener;
import com.synolix.drivetrain.stu.net.response.LoginResult;
import com.synolix.drivetrain.stu.net.response.LogoutListener;
import com.synolix.drivetrain.stu.net.response.Response;
import com.synolix.drivetrain.stu.net.response.ResponseResult;
import com.synolix.drivetrain.stu.net.response.SubmitCommentItemModel;
import com.synolix.drivetrain.stu.net.response.SubmitCommentsListener;
import com.synolix.drivetrain.stu.net.response.SubmitSelectsListener;
import com.synolix.drivetrain.stu.net.response.SubmitSelectsResult;
import com.synolix.drivetrain.stu.net.response.SubmitSignListener;
import com.synolix.drivetrain.stu.net.response.UploadPhotoResultListener;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds all state as public fields on one shared instance: a path and a listener per kind of
 * request, plus the static token. Several requests report to the same listener field. A screen
 * that sets, for example, loginListener receives the replies of getInfo, login and saveInfo alike,
 * and setting it again replaces the earlier receiver for all three.
 */
public class RemoteDataManager {
    /**
     * Created lazily by getInstance and kept for the life of the process, so every caller reads
     * and writes the same path and listener fields.
     */
    private static RemoteDataManager sharedManager = null;
    /**
     * Static, so it is shared across instances. It holds the token string from the last successful
     * getToken reply and stays null until then; doGetToken also hands the same value to ApiSender.
     */
    public static String header;

    /**
     * Server paths used by the do-methods as the first argument of HttpClientUtil.doPost. None has
     * a default, so each must be assigned before the request that reads it. getMyTeacherInfoPath
     * is the one read by getTeacherInfo, and submitSelectsPath is the one read by submitSelects.
     */
    public String getTokenPath;
    public String getInfoPath;
    public String loginPath;
    public String resetPasswordPath;
    public String hasNotCommentPath;
    public String getNotCommentPath;
    public String saveInfoPath;
    public String sendVCodeForForgetPassPath;
    public String getMainPicsPath;
    public String getNewMessageCountPath;
    public String uploadPhotoPath;
    public String changePasswordPath;
    public String logoutPath;
    public String getMyTeacherInfoPath;
    public String getMessageListPath;
    public String deleteMessagePath;
    public String submitCommentsPath;
    public String getSignListPath;
    public String submitSignPath;
    public String getSelectedSchedulesForStudentPath;
    public String cancleSchedulePath;
    public String getHisSchedulesForStudentPath;
    public String getScheduleListPath;
    public String submitSchedulesPath;
    public String submitSelectsPath;
    public String getScheduleDetailPath;

    /**
     * Callback targets, one per reply type. They are called from the pool thread that ran the
     * request, not from the caller's thread, so code that touches Android views must pass the
     * result to the main thread itself. If a field is still null when a reply arrives, the
     * callback call throws NullPointerException on that thread.
     */
    public GetTokenListener getTokenListener;
    public LoginListener loginListener;
    public BooleanResultListener booleanResultListener;
    public GetNotCommentListListener getNotCommentListListener;
    public GetMainPicsResultListener getMainPicsResultListener;
    public GetNewMessageCountResultListener getNewMessageCountResultListener;
    public UploadPhotoResultListener uploadPhotoResultListener;
    public ChangePasswordListener changePasswordListener;
    public LogoutListener logoutListener;
    public GetTeacherInfoListener getTeacherInfoListener;
    public GetMessageListResultListener getMessageListResultListener;
    public DeleteMessageResultListener deleteMessageResultListener;
    public SubmitCommentsListener submitCommentsListener;
    public GetSignResultListListener getSignResultListListener;
    public SubmitSignListener submitSignListener;
    public GetSelectedSchedulesResultListener getSelectedSchedulesResultListener;
    public CancleScheduleListener cancleScheduleListener;
    public GetHisSchedulesForStudentListener getHisSchedulesForStudentListener;
    public GetScheduleListResultListener getScheduleListResultListener;
    public SubmitSelectsListener submitSelectsListener;
    public GetScheduleDetailResultListener getScheduleDetailResultListener;

    /**
     * Protected rather than private, so code in this package and subclasses can still create
     * instances alongside the shared one.
     */
    protected RemoteDataManager() {}

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RemoteDataManager getInstance() {
        if (sharedManager == null) {
            sharedManager = new RemoteDataManager();
        }
        return sharedManager;
    }

    //getToken
    public void getToken(String MID, String version, String Mtype, String width, String height, int clientType) {
        // Each call builds its own fixed pool of up to five threads and submits a single task to
        // it. The pool starts one thread on demand for that task, so only one of the five is ever
        // created. Two quick calls to the same method therefore run in parallel on separate pools,
        // and their replies can reach the shared listener in either order.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new GetTokenWorker(MID, version, Mtype, width, height, clientType));
        // shutdown stops the pool from accepting new tasks but lets the submitted request run to
        // completion, after which the thread ends and the pool is released; this method returns at
        // once without waiting.
        executor.shutdown();
    }

    private class GetTokenWorker implements Runnable {

        private String mid;
        /**
         * Gson writes and reads this field under the key V instead of the field name version.
         */
        @SerializedName("V")
        private String version;
        private String mType;
        private String width;
        private String height;
        /**
         * Boxed from the int constructor argument, so it is never null here.
         */
        private Integer clientType;

        public GetTokenWorker(String mid, String version, String mType, String width, String height, int clientType) {
            this.mid = mid;
            this.version = version;
            this.mType = mType;
            this.width = width;
            this.height = height;
            this.clientType = clientType;
        }

        @Override
        public void run() {
            // Passes the worker itself, so the posted body is built from this object's fields.
            doGetToken(this);
        }
    }

    /**
     * Runs on the pool thread. It posts the device details, stores the returned token and then
     * signals the listener. The listener's onSuccess carries no value, so readers take the token
     * from header or ApiSender after it fires.
     */
    private void doGetToken(GetTokenWorker model) {
        try {
            Response response = HttpClientUtil.doPost(getTokenPath, model);
            // Only status 200 is parsed. For any other status the body is ignored and the listener
            // gets the status code with the response message.
            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                // Passes the raw ResponseResult class, so Gson sees no type argument. The <String>
                // in the declaration only tells the compiler what getObj returns; the value Gson
                // actually stores depends on the JSON in Obj. Gson's JSON errors are runtime
                // exceptions that the NetException catch below does not handle, so a malformed
                // body ends the task without any listener call; this holds for every do-method in
                // the class.
                ResponseResult<String> result = gson.fromJson(strResult, ResponseResult.class);
                // The static field is written before the listener fires, so onSuccess can read
                // header at once. If the reply has no Obj, header becomes null.
                header = result.getObj();
                // Hands the same token to ApiSender, so it holds the value stored in header when
                // onSuccess runs.
                ApiSender.getInstance().setToken(header);
                getTokenListener.onSuccess();
            } else {
                // A non-200 status is reported with the real HTTP code, so listeners can tell it
                // apart from the -1 used for exceptions.
                getTokenListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager:GetToken", e.getMessage());
            // -1 marks a failure raised as NetException, where there is no HTTP status to report;
            // the message comes from the exception.
            getTokenListener.onError(-1, e.getMessage());
        }
    }

    //getInfo
    public void getInfo() {
        // Fetches the current user's data. The reply goes to loginListener, the same target as
        // login and saveInfo.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new GetInfoWorker());
        executor.shutdown();
    }

    private class GetInfoWorker implements Runnable {

        @Override
        public void run() {
            doGetInfo();
        }
    }

    private void doGetInfo() {
        try {
            // Sends no body. The request carries only what doPost itself adds.
            Response response = HttpClientUtil.doPost(getInfoPath, null);
            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                // Parsed into the same LoginResult type as login and saveInfo, so all three
                // replies have one shape and one listener.
                LoginResult result = gson.fromJson(strResult, LoginResult.class);
                // Passes the Obj payload together with the server's message text.
                loginListener.onSuccess(result.getObj(), result.getMessage());
            } else {
                loginListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager:GetInfo", e.getMessage());
            loginListener.onError(-1, e.getMessage());
        }
    }

    //Login
    public void login(String phone, String password) {
        // Starts a login with the given phone and password. The result arrives on loginListener
        // through onSuccess or onError.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new LoginWorker(phone, password));
        executor.shutdown();
    }

    /**
     * Serialized as the login body, so the field names phone and password are the keys sent.
     */
    private class LoginWorker implements Runnable {
        private String phone;
        private String password;

        public LoginWorker(String phone, String password) {
            this.phone = phone;
            this.password = password;
        }

        @Override
        public void run() {
            doLogin(this);
        }
    }

    private void doLogin(LoginWorker model) {
        try {
            // The worker's two fields form the posted body.
            Response response = HttpClientUtil.doPost(loginPath, model);
            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                LoginResult result = gson.fromJson(strResult, LoginResult.class);
                loginListener.onSuccess(result.getObj(), result.getMessage());
            } else {
                loginListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager:Login", e.getMessage());
            loginListener.onError(-1, e.getMessage());
        }
    }

    //saveInfo
    public void saveInfo(String studentNo, String classOnePassOn, String classOneExpiredOn) {
        // Submits the three student fields. The reply is parsed like a login reply and reported to
        // loginListener.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new SaveInfoWorker(studentNo, classOnePassOn, classOneExpiredOn));
        executor.shutdown();
    }

    /**
     * Its three fields are sent as the request body under their own names.
     */
    private class SaveInfoWorker implements Runnable {
        private String studentNo;
        private String classOnePassOn;
        private String classOneExpiredOn;

        public SaveInfoWorker(String studentNo, String classOnePassOn, String classOneExpiredOn) {
            this.studentNo = studentNo;
            this.classOnePassOn = classOnePassOn;
            this.classOneExpiredOn = classOneExpiredOn;
        }

        @Override
        public void run() {
            doSaveInfo(this);
        }
    }

    private void doSaveInfo(SaveInfoWorker model) {
        try {
            Response response = HttpClientUtil.doPost(saveInfoPath, model);
            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                LoginResult result = gson.fromJson(strResult, LoginResult.class);
                // Reuses loginListener, so a screen listening for a login also receives this reply
                // and must track which request it made.
                loginListener.onSuccess(result.getObj(), result.getMessage());
            } else {
                loginListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager:SaveInfo", e.getMessage());
            loginListener.onError(-1, e.getMessage());
        }
    }

    //HaveNotComment
    public void hasNotComment() {
        // Asks the server for a yes/no value. The answer goes to booleanResultListener, which
        // sendVCodeForForgetPass and resetPassword also use.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new HasNotCommentWorker());
        executor.shutdown();
    }

    private class HasNotCommentWorker implements Runnable {

        @Override
        public void run() {
            doHasNotComment();
        }
    }

    private void doHasNotComment() {
        try {
            // Posted with no body.
            Response response = HttpClientUtil.doPost(hasNotCommentPath, null);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                // BooleanResult exposes its payload through isObj; that payload is passed on
                // together with the message.
                BooleanResult result = gson.fromJson(strResult, BooleanResult.class);

                // This listener is shared with two other requests, so with overlapping calls a
                // listener cannot tell from the arguments which request answered.
                booleanResultListener.onSuccess(result.isObj(), result.getMessage());
            } else {
                booleanResultListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager:HasNotComment", e.getMessage());
            booleanResultListener.onError(-1, e.getMessage());
        }
    }

    //get notcommentlist
    public void getNotCommentList() {
        // Requests the list of items not yet commented on. The reply goes to
        // getNotCommentListListener.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new getNotCommentListWorker());
        executor.shutdown();
    }

    /**
     * Has no fields; it is still passed to doPost as the body object, unlike the no-body requests,
     * which pass null.
     */
    private class getNotCommentListWorker implements Runnable {

        @Override
        public void run() {
            doGetNotCommentList(this);
        }
    }

    private void doGetNotCommentList(getNotCommentListWorker model) {

        try {
            // Posts the field-less worker rather than null.
            Response response = HttpClientUtil.doPost(getNotCommentPath, model);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                GetNotCommentListResult result = gson.fromJson(strResult, GetNotCommentListResult.class);
                // This result type exposes its data through getList, where most other result types
                // here use getObj.
                getNotCommentListListener.onSuccess(result.getList());
            } else {
                getNotCommentListListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager:GetNotCommentList", e.getMessage());
            getNotCommentListListener.onError(-1, e.getMessage());
        }
    }

    //sendVCodeForForgetPass
    public void sendVCodeForForgetPass(String phone) {
        // Asks the server to send a verification code for the given phone. The outcome goes to
        // booleanResultListener.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new SendVCodeForForgetPassWorker(phone));
        executor.shutdown();
    }

    /**
     * Sent as the body, so the key is phone.
     */
    private class SendVCodeForForgetPassWorker implements Runnable {
        private String phone;

        public  SendVCodeForForgetPassWorker(String phone) {
            this.phone = phone;
        }

        @Override
        public void run() {
            doSendVCodeForForgetPass(this);
        }
    }

    private void doSendVCodeForForgetPass(SendVCodeForForgetPassWorker model) {
        try {
            Response response = HttpClientUtil.doPost(sendVCodeForForgetPassPath, model);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                BooleanResult result = gson.fromJson(strResult, BooleanResult.class);

                // Shares booleanResultListener with hasNotComment and resetPassword.
                booleanResultListener.onSuccess(result.isObj(), result.getMessage());
            } else {
                booleanResultListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager:SendVCodeForForgetPass", e.getMessage());
            booleanResultListener.onError(-1, e.getMessage());
        }

    }

    //resetPassword
    public void resetPassword(String phone, String vcode, String password) {
        // Sends phone, code and new password in one request. The outcome goes to
        // booleanResultListener, as with sendVCodeForForgetPass, which is normally called first so
        // there is a code to enter.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new ResetPassWordWorker(phone, vcode, password));
        executor.shutdown();
    }

    /**
     * Its fields phone, vcode and password become the keys of the posted body.
     */
    private class ResetPassWordWorker implements Runnable {
        private String phone;
        private String vcode;
        private String password;

        public ResetPassWordWorker(String phone, String vcode, String password) {
            this.phone = phone;
            this.vcode = vcode;
            this.password = password;
        }

        @Override
        public void run() {
            doResetPassword(this);
        }
    }

    private void doResetPassword(ResetPassWordWorker model) {
        try {
            Response response = HttpClientUtil.doPost(resetPasswordPath, model);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                BooleanResult result = gson.fromJson(strResult, BooleanResult.class);

                // A 200 reply with a false payload still arrives through onSuccess; only non-200
                // replies and exceptions reach onError.
                booleanResultListener.onSuccess(result.isObj(), result.getMessage());
            } else {
                booleanResultListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager:ResetPassword", e.getMessage());
            booleanResultListener.onError(-1, e.getMessage());
        }

    }

    //getMainPics
    public void getMainPics() {
        // Fetches the home-page picture list. The reply goes to getMainPicsResultListener.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new GetMainPicsWorker());
        executor.shutdown();
    }

    private class GetMainPicsWorker implements Runnable {

        @Override
        public void run() {
            doGetMainPics();
        }
    }

    /**
     * Posts with no body and passes the parsed Obj to the listener.
     */
    private void doGetMainPics() {
        try {
            Response response = HttpClientUtil.doPost(getMainPicsPath, null);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                GetMainPicsResultList result = gson.fromJson(strResult, GetMainPicsResultList.class);

                // A reply with no Obj field passes null to onSuccess.
                getMainPicsResultListener.onSuccess(result.getObj());
            } else {
                getMainPicsResultListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager:GetMainPics", e.getMessage());
            getMainPicsResultListener.onError(-1, e.getMessage());
        }
    }

    //GetNewMessageCount
    public void getNewMessageCount() {
        // Fetches the count of new messages. The reply goes to getNewMessageCountResultListener.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new GetNewMessageCountWorker());
        executor.shutdown();
    }

    private class GetNewMessageCountWorker implements Runnable {

        @Override
        public void run() {
            doGetNewMessageCount();
        }
    }

    private void doGetNewMessageCount() {
        try {
            Response response = HttpClientUtil.doPost(getNewMessageCountPath, null);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                // Declared as Double because, with the raw class, Gson stores a JSON number in an
                // Object-typed field as a Double. For example, a count of 3 in the reply arrives
                // as 3.0, and callers that need an int must convert it.
                ResponseResult<Double> result = gson.fromJson(strResult, ResponseResult.class);

                // Gson returns null for an empty body. In that case neither onSuccess nor onError
                // is called, and the listener hears nothing for this request.
                if (result != null) {
                    getNewMessageCountResultListener.onSuccess(result.getObj());
                }

            } else {
                // Reached only for a non-200 status; the status and message are passed on as in
                // the other requests.
                if (response != null) {
                    getNewMessageCountResultListener.onError(response.getStatusCode(), response.getMessage());
                }

            }
        } catch (NetException e) {
            Log.e("RemoteDataManager:GetNewMessageCount", e.getMessage());
            getNewMessageCountResultListener.onError(-1, e.getMessage());
        }
    }

    //UploadPhoto
    public void uploadPhoto(String imageExt, String image) {
        // Uploads an image given as a string, together with its extension. The reply's string
        // payload goes to uploadPhotoResultListener.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new UploadPhotoWorker(imageExt, image));
        executor.shutdown();
    }

    /**
     * Both fields go out in the body under the keys imageExt and image, so the whole image string
     * is part of the posted object.
     */
    private class UploadPhotoWorker implements Runnable {

        private String imageExt;
        private String image;

        public UploadPhotoWorker(String imageExt, String image) {
            this.imageExt = imageExt;
            this.image = image;
        }

        @Override
        public void run() {
            doUploadPhoto(this);
        }
    }

    private void doUploadPhoto(UploadPhotoWorker model) {
        try {
            Response response = HttpClientUtil.doPost(uploadPhotoPath, model);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                // Raw ResponseResult again; the String payload is passed unchanged to onSuccess.
                ResponseResult<String> result = gson.fromJson(strResult, ResponseResult.class);
                uploadPhotoResultListener.onSuccess(result.getObj());
            } else {
                uploadPhotoResultListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager::uploadPhoto", e.getMessage());
            uploadPhotoResultListener.onError(-1, e.getMessage());
        }
    }

    //changePassword
    public void changePassword(String oldpassword, String newpassword) {
        // Sends the old and new password. The outcome goes to changePasswordListener.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new ChangePasswordWorker(oldpassword, newpassword));
        executor.shutdown();
    }

    /**
     * The field names oldpassword and newpassword are the body keys.
     */
    private class ChangePasswordWorker implements Runnable {
        private String oldpassword;
        private String newpassword;

        public ChangePasswordWorker(String oldpassword, String newpassword) {
            this.oldpassword = oldpassword;
            this.newpassword = newpassword;
        }

        @Override
        public void run() {
            doChangePassword(this);
        }
    }

    private void doChangePassword(ChangePasswordWorker model) {
        try {
            Response response = HttpClientUtil.doPost(changePasswordPath, model);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                // ChangePasswordResult exposes a boolean through isObj, handed to the listener
                // with the server message.
                ChangePasswordResult result = gson.fromJson(strResult, ChangePasswordResult.class);

                changePasswordListener.onSuccess(result.isObj(), result.getMessage());
            } else {
                changePasswordListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager::changePassword", e.getMessage());
            changePasswordListener.onError(-1, e.getMessage());
        }
    }

    //logout
    public void logout() {
        // Ends the session on the server. The reply goes to logoutListener.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new LogoutWorker());
        executor.shutdown();
    }

    private class LogoutWorker implements Runnable {
        public LogoutWorker() {}

        @Override
        public void run() {
            doLogout();
        }
    }

    /**
     * Posts no body and reports the payload of the raw ResponseResult.
     */
    private void doLogout() {
        try {
            Response response = HttpClientUtil.doPost(logoutPath, null);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                // If the reply has no Obj, getObj returns null, and onSuccess receives null rather
                // than false.
                ResponseResult<Boolean> result = gson.fromJson(strResult, ResponseResult.class);

                logoutListener.onSuccess(result.getObj());
            } else {
                logoutListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager::logout", e.getMessage());
            logoutListener.onError(-1, e.getMessage());
        }
    }

    //getTeacherInfo
    public void getTeacherInfo() {
        // Fetches the student's teacher details from getMyTeacherInfoPath. The reply goes to
        // getTeacherInfoListener.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new GetTeacherInfoWorker());
        executor.shutdown();
    }

    private class GetTeacherInfoWorker implements Runnable {
        public  GetTeacherInfoWorker() {}

        @Override
        public void run() {
            doGetTeacherInfo();
        }
    }

    private void doGetTeacherInfo() {
        try {
            // Uses the field getMyTeacherInfoPath; there is no getTeacherInfoPath field.
            Response response = HttpClientUtil.doPost(getMyTeacherInfoPath, null);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                GetTeacherInfoResult result = gson.fromJson(strResult, GetTeacherInfoResult.class);

                getTeacherInfoListener.onSuccess(result.getObj());
            } else {
                getTeacherInfoListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager::getTeacherInfo", e.getMessage());
            getTeacherInfoListener.onError(-1, e.getMessage());
        }
    }

    //getMessageList
    public void getMessageList() {
        // Fetches the message list. The reply goes to getMessageListResultListener.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new GetMessageListWorker());
        executor.shutdown();
    }

    private class GetMessageListWorker implements Runnable {
        public GetMessageListWorker() {}

        @Override
        public void run() {
            doGetMessageList();
        }
    }

    /**
     * Posts no body and passes the parsed list object to onSuccess.
     */
    private void doGetMessageList() {
        try {
            Response response = HttpClientUtil.doPost(getMessageListPath, null);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                GetMessageListResultList result = gson.fromJson(strResult, GetMessageListResultList.class);

                getMessageListResultListener.onSuccess(result.getObj());
            } else {
                getMessageListResultListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager::getMessageList", e.getMessage());
            getMessageListResultListener.onError(-1, e.getMessage());
        }
    }

    //deleteMessage
    public void deleteMessage(String id) {
        // Deletes one message by id. The reply goes to deleteMessageResultListener.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new DeleteMessageWorker(id));
        executor.shutdown();
    }

    private class DeleteMessageWorker implements Runnable {
        /**
         * Sent under the key MessageID rather than id.
         */
        @SerializedName("MessageID")
        private String id;

        public DeleteMessageWorker(String id) {
            this.id = id;
        }

        @Override
        public void run() {
            doDeleteMessage(this);
        }
    }

    private void doDeleteMessage(DeleteMessageWorker model) {
        try {
            Response response = HttpClientUtil.doPost(deleteMessagePath, model);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                // If Obj is missing, onSuccess receives null.
                ResponseResult<Boolean> result = gson.fromJson(strResult, ResponseResult.class);

                deleteMessageResultListener.onSuccess(result.getObj());
            } else {
                deleteMessageResultListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager::deleteMessage", e.getMessage());
            deleteMessageResultListener.onError(-1, e.getMessage());
        }
    }

    //submitComments
    public void submitComments(List<SubmitCommentItemModel> list) {
        // Submits a list of comment items in one request. The reply goes to
        // submitCommentsListener.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new SubmitCommentsWorker(list));
        executor.shutdown();
    }

    private class SubmitCommentsWorker implements Runnable {
        /**
         * The caller's list is stored by reference and read only when the worker runs. Changing
         * the list after calling submitComments can therefore change what is sent.
         */
        private List<SubmitCommentItemModel> items;

        public SubmitCommentsWorker(List<SubmitCommentItemModel> items) {
            this.items = items;
        }

        @Override
        public void run() {
            doSubmitComments(this);
        }
    }

    private void doSubmitComments(SubmitCommentsWorker model) {
        try {
            Response response = HttpClientUtil.doPost(submitCommentsPath, model);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                // If Obj is missing, onSuccess receives null.
                ResponseResult<Boolean> result = gson.fromJson(strResult, ResponseResult.class);

                submitCommentsListener.onSuccess(result.getObj());
            } else {
                submitCommentsListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager::submitComments", e.getMessage());
            submitCommentsListener.onError(-1, e.getMessage());
        }
    }

    //get signlist
    public void getSignList() {
        // Fetches the sign-in list. The reply goes to getSignResultListListener.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new GetSignListWorker());
        executor.shutdown();
    }

    private class GetSignListWorker implements Runnable {

        @Override
        public void run() {
            doGetSignList();
        }
    }

    private void doGetSignList() {
        try {
            Response response = HttpClientUtil.doPost(getSignListPath, null);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                GetSignResultList result = gson.fromJson(strResult, GetSignResultList.class);
                getSignResultListListener.onSuccess(result.getObj());
            } else {
                getSignResultListListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager::getSignList", e.getMessage());
            getSignResultListListener.onError(-1, e.getMessage());
        }
    }

    //submitSign
    public void submitSign(int ID, double Latitude, double Longitude) {
        // Sends a record id with the device position as latitude and longitude. The reply goes to
        // submitSignListener.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new SubmitSignWorker(ID, Latitude, Longitude));
        executor.shutdown();
    }

    /**
     * The capitalised field names ID, Latitude and Longitude are the keys sent in the body.
     */
    private class SubmitSignWorker implements Runnable {
        private int ID;
        private double Latitude;
        private double Longitude;

        public  SubmitSignWorker(int ID, double Latitude, double Longitude) {
            this.ID = ID;
            this.Latitude = Latitude;
            this.Longitude = Longitude;
        }

        @Override
        public void run() {
            doSubmitSign(this);
        }
    }

    private void doSubmitSign(SubmitSignWorker model) {
        try {
            Response response = HttpClientUtil.doPost(submitSignPath, model);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                ResponseResult<Boolean> result = gson.fromJson(strResult, ResponseResult.class);

                // A missing Obj is reported as false, so onSuccess never receives null here. The
                // message and server status are passed either way, letting the listener explain a
                // refusal.
                if (result.getObj() == null) {
                    submitSignListener.onSuccess(false, result.getMessage(), result.getStatus());
                } else {
                    submitSignListener.onSuccess(result.getObj(), result.getMessage(), result.getStatus());
                }

            } else {
                submitSignListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager::submitSign", e.getMessage());
            submitSignListener.onError(-1, e.getMessage());
        }
    }

    //getSelectedSchedulesList
    public void getSelectedSchedulesList() {
        // Fetches the schedules this student has chosen. The reply goes to
        // getSelectedSchedulesResultListener.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new GetSelectedSchedulesListWorker());
        executor.shutdown();
    }

    private class GetSelectedSchedulesListWorker implements Runnable {

        public GetSelectedSchedulesListWorker() {}

        @Override
        public void run() {
            doGetSelectedSchedulesList();
        }
    }

    private void doGetSelectedSchedulesList() {
        try {
            // Posts no body to getSelectedSchedulesForStudentPath.
            Response response = HttpClientUtil.doPost(getSelectedSchedulesForStudentPath, null);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                GetSelectedSchedulesResultList result = gson.fromJson(strResult, GetSelectedSchedulesResultList.class);
                getSelectedSchedulesResultListener.onSuccess(result.getObj());
            } else {
                getSelectedSchedulesResultListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager::getSelectedSchedules", e.getMessage());
            getSelectedSchedulesResultListener.onError(-1, e.getMessage());
        }
    }

    //cancleSchedule
    public void cancleSchedule(int ID) {
        // Cancels the schedule with the given id. The reply goes to cancleScheduleListener.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new CancleScheduleWorker(ID));
        executor.shutdown();
    }

    /**
     * Its single field is sent under the key ID.
     */
    private class CancleScheduleWorker implements Runnable {
        private int ID;

        public CancleScheduleWorker(int ID) {
            this.ID = ID;
        }

        @Override
        public void run() {
            doCancleSchedule(this);
        }
    }

    private void doCancleSchedule(CancleScheduleWorker model) {
        try {
            Response response = HttpClientUtil.doPost(cancleSchedulePath, model);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                // Parsed with the raw class, so Obj is whatever value the JSON holds, or null when
                // absent.
                ResponseResult<Boolean> result = gson.fromJson(strResult, ResponseResult.class);
                // A refusal (Status 2) carries no Obj: it counts as not cancelled.
                cancleScheduleListener.onSuccess(Boolean.TRUE.equals(result.getObj()));
            } else {
                cancleScheduleListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager::cancleSchedule", e.getMessage());
            cancleScheduleListener.onError(-1, e.getMessage());
        }
    }

    //HisSchedulesForStudent
    public void getHisSchedulesForStudent(int skip, int take) {
        // Fetches past schedules in a window given by skip and take. Both values are sent as
        // given, without range checks, so zero or negative values reach the server unchanged.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new GetHisSchedulesForStudentWorker(skip, take));
        executor.shutdown();
    }

    /**
     * skip and take become the body keys.
     */
    private class GetHisSchedulesForStudentWorker implements Runnable {
        private int skip;
        private int take;

        public GetHisSchedulesForStudentWorker(int skip, int take) {
            this.skip = skip;
            this.take = take;
        }

        @Override
        public void run() {
            doGetHisSchedulesForStudent(this);
        }
    }

    private void doGetHisSchedulesForStudent(GetHisSchedulesForStudentWorker model) {
        try {
            Response response = HttpClientUtil.doPost(getHisSchedulesForStudentPath, model);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                GetHisSchedulesForStudentResultList result = gson.fromJson(strResult, GetHisSchedulesForStudentResultList.class);
                getHisSchedulesForStudentListener.onSuccess(result.getObj());
            } else {
                getHisSchedulesForStudentListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager::getHisSchedulesForStudent", e.getMessage());
            getHisSchedulesForStudentListener.onError(-1, e.getMessage());
        }
    }

    //scheduleList
    public void getScheduleList(String from, String to) {
        // Fetches schedules between from and to. Both strings are posted unchanged, so their
        // format is whatever the caller supplies.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new GetScheduleListWorker(from, to));
        executor.shutdown();
    }

    /**
     * from and to are the body keys.
     */
    private class GetScheduleListWorker implements Runnable {
        private String from;
        private String to;

        public GetScheduleListWorker(String from, String to) {
            this.from = from;
            this.to = to;
        }

        @Override
        public void run() {
            doGetScheduleList(this);
        }
    }

    private void doGetScheduleList(GetScheduleListWorker model) {
        try {
            Response response = HttpClientUtil.doPost(getScheduleListPath, model);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                GetScheduleResultList result = gson.fromJson(strResult, GetScheduleResultList.class);
                getScheduleListResultListener.onSuccess(result.getObj());
            } else {
                getScheduleListResultListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager::getScheduleList", e.getMessage());
            getScheduleListResultListener.onError(-1, e.getMessage());
        }
    }

    //submitSelects
    public void submitSelects(List<Integer> list) {
        // Submits the chosen schedule ids in one request. The reply goes to submitSelectsListener.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new SubmitSelectsWorker(list));
        executor.shutdown();
    }

    private class SubmitSelectsWorker implements Runnable {
        /**
         * Sent under the key IDs. The list is held by reference until the worker runs.
         */
        @SerializedName("IDs")
        private List<Integer> list;

        public SubmitSelectsWorker (List<Integer> list) {
            this.list = list;
        }

        @Override
        public void run() {
            doSubmitSelects(this);
        }
    }

    private void doSubmitSelects(SubmitSelectsWorker model) {
        try {
            Response response = HttpClientUtil.doPost(submitSelectsPath, model);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                SubmitSelectsResult result = gson.fromJson(strResult, SubmitSelectsResult.class);
                // Arguments go in the order payload, status, message, which differs from
                // submitSign's payload, message, status.
                submitSelectsListener.onSuccess(result.getObj(), result.getStatus(), result.getMessage());
            } else {
                submitSelectsListener.onError(response.getStatusCode(), response.getMessage());
            }
        } catch (NetException e) {
            Log.e("RemoteDataManager::submitSchedules", e.getMessage());
            submitSelectsListener.onError(-1, e.getMessage());
        }
    }

    //getScheduleDeteial
    public void getScheduleDetail(int id) {
        // Fetches one schedule by id. The reply goes to getScheduleDetailResultListener.
        ExecutorService executor = Executors.newFixedThreadPool(5);
        executor.execute(new GetScheduleDetailWorker(id));
        executor.shutdown();
    }

    private class GetScheduleDetailWorker implements Runnable {

        /**
         * Sent under the key ID.
         */
        @SerializedName("ID")
        private int id;

        public GetScheduleDetailWorker(int id) {
            this.id = id;
        }

        @Override
        public void run() {
            doGetScheduleDetail(this);
        }
    }

    private void doGetScheduleDetail(GetScheduleDetailWorker model) {
        try {
            Response response = HttpClientUtil.doPost(getScheduleDetailPath, model);

            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                // Passes the parsed Obj to the listener; it is null if the reply has none.
                GetScheduleDetailResultList result = gson.fromJson(strResult, GetScheduleDetailResultList.class);
                getScheduleDetailResultListener.onSuccess(result.getObj());
            } else {
                getScheduleDetailResultListener.onError(response.getStatusCode(), response.getMessage());
            }

        } catch (NetException e) {
            // A NetException is logged and then reported with -1, as in every other request here.
            Log.e("RemoteDataManager::getScheduleDetail", e.getMessage());
            getScheduleDetailResultListener.onError(-1, e.getMessage());
        }
    }
}
