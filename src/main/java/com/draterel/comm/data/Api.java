/*
 * Describes requests to a remote service without sending them: every method in the nested groups,
 * except utils.getImagePath, gathers its arguments under fixed, case-sensitive keys in a fresh
 * HashMap, or passes a model object or null, and hands the endpoint path, that payload and the
 * expected result type to getBuilder. getBuilder joins service_entry, the "/api" segment and the
 * path into one address, stores all three in a new ApiContext and wraps it in an ApiBuilder. Each
 * caller then casts that builder to the result type it declared. Single results are described by a
 * Class, lists by a Gson TypeToken so the element type survives erasure. service_entry is the only
 * shared state, so it must be set before any method here is called.
 */
package com.draterel.comm.data;

import com.draterel.comm.data.model.ApkVersionModel;
import com.draterel.comm.data.model.AreaModel;
import com.draterel.comm.data.model.FinancialLogItemModel;
import com.draterel.comm.data.model.ImageModel;
import com.draterel.comm.data.model.LessonTypeModel;
import com.draterel.comm.data.model.MessageItemModel;
import com.draterel.comm.data.model.MyPokectModel;
import com.draterel.comm.data.model.MyTeacherDetailViewModel;
import com.draterel.comm.data.model.NearbyTeacherModel;
import com.draterel.comm.data.model.NotCommentItemModel;
import com.draterel.comm.data.model.NotPaidItemModel;
import com.draterel.comm.data.model.NotifyModel;
import com.draterel.comm.data.model.PhoneInfoModel;
import com.draterel.comm.data.model.RegisterModel;
import com.draterel.comm.data.model.ScheduleDetailModel;
import com.draterel.comm.data.model.ScheduleListDailyStudentModel;
import com.draterel.comm.data.model.ScheduleListDailyTeacherModel;
import com.draterel.comm.data.model.ScheduleListMonthStudentModel;
import com.draterel.comm.data.model.ScheduleListMonthTeacherModel;
import com.draterel.comm.data.model.ScheduleModel;
import com.draterel.comm.data.model.ScheduleRecordStudentMyModel;
import com.draterel.comm.data.model.ScheduleSignModel;
import com.draterel.comm.data.model.ScheduleStudentDateModel;
import com.draterel.comm.data.model.ScheduleStudentHisModel;
import com.draterel.comm.data.model.ScheduleSubmit2Model;
import com.draterel.comm.data.model.SelectResultModel;
import com.draterel.comm.data.model.SiteModel;
import com.draterel.comm.data.model.StudentInfoModel;
import com.draterel.comm.data.model.SubmitCommentItemModel;
import com.draterel.comm.data.model.TeacherDetailViewModel;
import com.draterel.comm.data.model.TeacherInfoModel;
import com.draterel.comm.data.model.TeacherSitesModel;
import com.draterel.comm.data.model.TeacherSummeryModel;
import com.draterel.comm.data.model.UserInfoModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Holds endpoint constants and static request factories. The nested classes only group the
 * factories by server area; none of them has fields or keeps state of its own.
 */
public class Api {
    /**
     * Base address put in front of every endpoint path in getBuilder and every image path in
     * utils.getImagePath. It is public, static and not final, so any code may change it. Builders
     * made earlier keep the address they were given, and only later calls see the new value. While
     * it is still null, string concatenation and the %s format both write the text "null" in its
     * place.
     */
    public static String service_entry;

    /**
     * Endpoint paths relative to service_entry + "/api". Each starts with a slash, so plain
     * concatenation in getBuilder gives exactly one separator; for example "/Teacher/GetInfo"
     * becomes service_entry + "/api/Teacher/GetInfo". Student and Student2, and Teacher and
     * Teacher2, share several action names, so each factory must pass the constant of its own
     * area.
     */
    public static final String api_teacher_getStudentHisSchedules = "/Teacher/GetStudentHisSchedules";
    public static final String api_teacher_getMyStudents = "/Teacher/GetMyStudents";
    public static final String api_teacher_getInfo = "/Teacher/GetInfo";
    public static final String api_teacher_login = "/Teacher/Login";
    public static final String api_teacher_registerOne = "/Teacher/RegisterOne";
    public static final String api_teacher_saveInfo = "/Teacher/SaveInfo";
    public static final String api_teacher_register = "/Teacher/Register";
    public static final String api_teacher_submitRegisterData = "/Teacher/SubmitRegisterData";
    public static final String api_teacher_getVersion = "/Teacher/GetVersion";
    public static final String api_message_getMessageList = "/Message/GetMessageList";
    public static final String api_message_delete = "/Message/Delete";
    public static final String api_message_getNewMessageCount = "/Message/GetNewMessageCount";
    public static final String api_studnet_applyForLearning = "/Student/ApplyForLearning";
    public static final String api_studnet_register = "/Student/Register";
    public static final String api_student_getNotifies = "/Student/GetNotifies";
    public static final String api_student_getMyTeacherInfo = "/Student/getMyTeacherInfo";
    public static final String api_student_saveInfo = "/Student/SaveInfo";
    public static final String api_student_getCitys = "/Student/GetCitys";
    public static final String api_student_getInfo = "/Student/GetInfo";
    public static final String api_student_login = "/Student/Login";
    public static final String api_student_hasNotComment = "/Student/HasNotComment";
    public static final String api_student_getCanSelectedTeachers = "/Student/GetCanSelectedTeachers";
    public static final String api_student_getTeacherInfo = "/Student/GetTeacherInfo";
    public static final String api_student_selectTeacher = "/Student/SelectTeacher";
    public static final String api_student_getVersion = "/Student/GetVersion";
    public static final String api_student2_getMyTeacherInfo = "/Student2/GetMyTeacherInfo";
    public static final String api_student2_getSelectedSchedulesForStudent = "/Student2/GetSelectedSchedulesForStudent";
    public static final String api_student_getSelectedSchedulesForStudent = "/Student/GetSelectedSchedulesForStudent";
    public static final String api_student_getHisSchedulesForStudent = "/Student/GetHisSchedulesForStudent";
    public static final String api_student2_getHisSchedulesForStudent = "/Student2/GetHisSchedulesForStudent";
    public static final String api_student_cancleSchedule = "/Student/CancleSchedule";
    public static final String api_student2_cancleSchedule = "/Student2/CancleSchedule";
    public static final String api_student2_getScheduleDetail = "/Student2/GetScheduleDetail";
    public static final String api_student2_hasNotPaid = "/Student2/HasNotPaid";
    public static final String api_student2_getNotPaidList = "/Student2/GetNotPaidList";
    public static final String api_student2_confirmSchedule = "/Student2/ConfirmSchedule";
    public static final String api_student2_hasNotComment = "/Student2/HasNotComment";
    public static final String api_student2_getNotCommentList = "/Student2/GetNotCommentList";
    public static final String api_student2_submitComments = "/Student2/SubmitComments";
    public static final String api_student2_getMyPokect = "/Student2/GetMyPokect";
    public static final String api_student2_getFinancialLogList = "/Student2/GetFinancialLogList";
    public static final String api_student2_getPayRechargeNO = "/Student2/GetPayRechargeNO";
    public static final String api_student2_changeToCash = "/Student2/ChangeToCash";
    public static final String api_student_submitSelects = "/Student/SubmitSelects";
    public static final String api_student2_submitSelects = "/Student2/SubmitSelects";
    public static final String api_student2_getMyMoney = "/Student2/GetMyMoney";
    public static final String api_student2_getScheduleDaily = "/Student2/GetScheduleDaily";
    public static final String api_student2_getScheduleMonth = "/Student2/GetScheduleMonth";
    public static final String api_student_getScheduleList = "/Student/GetScheduleList";
    public static final String api_student_getNearbyTeachers = "/Student/GetNearbyTeachers";
    public static final String api_student_getTeacherDetail = "/Student/GetTeacherDetail";
    public static final String api_student2_getPayOrderNO = "/Student2/GetPayOrderNO";
    public static final String api_student2_getPayResult = "/Student2/GetPayResult";
    public static final String api_user_uploadPhoto = "/User/UploadPhoto";
    public static final String api_user_changePassword = "/User/ChangePassword";
    public static final String api_teacher2_getSummery = "/Teacher2/GetSummery";
    public static final String api_teacher2_beginLesson = "/Teacher2/BeginLesson";
    public static final String api_teacher2_stopLesson = "/Teacher2/StopLesson";
    public static final String api_teacher2_getMySites = "/Teacher2/GetMySites";
    public static final String api_teacher2_addSite = "/Teacher2/AddSite";
    public static final String api_teacher2_editSite = "/Teacher2/EditSite";
    public static final String api_teacher2_deleteSite = "/Teacher2/DeleteSite";
    public static final String api_teacher2_getScheduleMonth = "/Teacher2/GetScheduleMonth";
    public static final String api_teacher2_getScheduleDaily = "/Teacher2/GetScheduleDaily";
    public static final String api_teacher2_getTeacherSites = "/Teacher2/GetTeacherSites";
    public static final String api_teacher2_getLessonTypes = "/Teacher2/GetLessonTypes";
    public static final String api_teacher2_submitSchedules = "/Teacher2/SubmitSchedules";
    public static final String api_teacher2_cancelSchedules = "/Teacher2/CancelSchedules";
    public static final String api_teacher2_cancelSchedulesWithDate = "/Teacher2/CancelSchedulesWithDate";
    public static final String api_teacher2_getNotStartedSchedules = "/Teacher2/GetNotStartedSchedules";
    public static final String api_teacher2_getMyHisSchedules = "/Teacher2/GetMyHisSchedules";
    public static final String api_teacher2_getMyPokect = "/Teacher2/GetMyPokect";
    public static final String api_teacher2_getFinancialLogList = "/Teacher2/GetFinancialLogList";
    public static final String api_teacher2_changeToCash = "/Teacher2/ChangeToCash";
    public static final String api_account_getToken = "/Account/GetToken";
    public static final String api_account_logout = "/Account/Logout";
    public static final String api_account_sendVCodeForRegister = "/Account/SendVCodeForRegister";
    public static final String api_account_validateRegVCode = "/Account/ValidateRegVCode";
    public static final String api_account_register = "/Account/Register";
    public static final String api_account_sendVCodeForForgetPass = "/Account/SendVCodeForForgetPass";
    public static final String api_account_resetPassword = "/Account/ResetPassword";

    /**
     * Factories for the Teacher2 endpoints. Each call builds its own map and builder, so two calls
     * never share a payload.
     */
    public static class teacher2 {
        /**
         * 获取教练总结信息
         *
         * @return
         */
        public static ApiBuilder<TeacherSummeryModel> getSummery() {
            // A null data argument means no parameter map is attached. The Class passed here must
            // match the type argument of the cast, because the cast from ApiBuilder<?> is
            // unchecked and the compiler cannot compare the two.
            return (ApiBuilder<TeacherSummeryModel>) getBuilder(api_teacher2_getSummery, null, TeacherSummeryModel.class);
        }


        /**
         * 开始接单
         *
         * @return
         */
        public static ApiBuilder<Boolean> beginLesson() {
            // Differs from stopLesson only in the endpoint constant. Both send no data and expect
            // a Boolean result.
            return (ApiBuilder<Boolean>) getBuilder(api_teacher2_beginLesson, null, Boolean.class);
        }


        /**
         * 停止接单
         *
         * @return
         */
        public static ApiBuilder<Boolean> stopLesson() {
            return (ApiBuilder<Boolean>) getBuilder(api_teacher2_stopLesson, null, Boolean.class);
        }


        /**
         * 获取我的训练场地
         *
         * @return
         */
        public static ApiBuilder<TeacherSitesModel> getMySites() {
            return (ApiBuilder<TeacherSitesModel>) getBuilder(api_teacher2_getMySites, null, TeacherSitesModel.class);
        }


        /**
         * 新增场地
         *
         * @param SiteName
         * @return
         */
        public static ApiBuilder<Boolean> addSite(String SiteName) {
            // A HashMap accepts null values, so a null SiteName still creates a "SiteName" entry.
            // The key text is the parameter name handed on with the request, so it must keep
            // exactly this spelling and casing.
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("SiteName", SiteName);
            return (ApiBuilder<Boolean>) getBuilder(api_teacher2_addSite, data, Boolean.class);
        }


        /**
         * @param id
         * @param sitename
         * @return Boolean
         */
        public static ApiBuilder<Boolean> editSite
        (int id, String sitename) {
            Map<String, Object> data = new HashMap<String, Object>();
            // The int id is autoboxed to Integer because the map holds Object values. Record
            // identifiers use the upper-case key "ID" throughout this file.
            data.put("ID", id);
            data.put("SiteName", sitename);
            return (ApiBuilder<Boolean>) getBuilder(api_teacher2_editSite, data, Boolean.class);
        }

        /**
         * Uses the same "ID" key as editSite but sends no SiteName.
         */
        public static ApiBuilder<Boolean> deleteSite(int id) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("ID", id);
            return (ApiBuilder<Boolean>) getBuilder(api_teacher2_deleteSite, data, Boolean.class);
        }


        /**
         * From and To are stored as Joda DateTime objects, not as strings, so their wire format
         * depends on whatever serializes the context. Nothing here checks that from comes before
         * to.
         */
        public static ApiBuilder<ScheduleListMonthTeacherModel>
        getScheduleMonth(DateTime from, DateTime to) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("From", from);
            data.put("To", to);
            return (ApiBuilder<ScheduleListMonthTeacherModel>) getBuilder(api_teacher2_getScheduleMonth, data, ScheduleListMonthTeacherModel.class);
        }


        /**
         * Takes a single DateTime under "Date" instead of the From/To pair that getScheduleMonth
         * uses.
         */
        public static ApiBuilder<ScheduleListDailyTeacherModel>
        getScheduleDaily(DateTime Date) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Date", Date);
            return (ApiBuilder<ScheduleListDailyTeacherModel>) getBuilder(api_teacher2_getScheduleDaily, data, ScheduleListDailyTeacherModel.class);
        }

        public static ApiBuilder<List<SiteModel>>
        getTeacherSites() {
            // The anonymous TypeToken subclass keeps List<SiteModel> as a parameterized Type.
            // Passing List.class alone would lose SiteModel to erasure, and a deserializer would
            // then not know what type to build each element as.
            return (ApiBuilder<List<SiteModel>>) getBuilder(api_teacher2_getTeacherSites, null, new TypeToken<List<SiteModel>>() {
            }.getType());
        }

        public static ApiBuilder<List<LessonTypeModel>>
        getLessonTypes() {
            return (ApiBuilder<List<LessonTypeModel>>) getBuilder(api_teacher2_getLessonTypes, null, new TypeToken<List<LessonTypeModel>>() {
            }.getType());
        }

        /**
         * The model object itself becomes the data instead of a map. The parameter names therefore
         * come from the fields of ScheduleSubmit2Model, not from keys written here.
         */
        public static ApiBuilder<Boolean> submitSchedules(ScheduleSubmit2Model model) {
            return (ApiBuilder<Boolean>) getBuilder(api_teacher2_submitSchedules, model, Boolean.class);
        }

        /**
         * 取消多个课程
         *
         * @param ids
         * @return
         */
        public static ApiBuilder<Boolean>
        cancelSchedules(List<Long> ids) {
            // The whole list goes in under a single "IDs" key. An empty list is passed on
            // unchanged, and the list is neither copied nor deduplicated. Because the map holds
            // the caller's list reference, any change the caller makes to that list is visible
            // through the map.
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("IDs", ids);
            return (ApiBuilder<Boolean>) getBuilder(api_teacher2_cancelSchedules, data, Boolean.class);
        }


        /**
         * 根据预约的时间段停止课程
         *
         * @param Items
         * @return
         */
        public static ApiBuilder<Boolean>
        cancelSchedulesWithDate(List<DateTime> Items) {
            // Items carries DateTime values rather than IDs, which is how this call differs from
            // cancelSchedules. The two calls go to separate endpoints.
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Items", Items);
            return (ApiBuilder<Boolean>) getBuilder(api_teacher2_cancelSchedulesWithDate, data, Boolean.class);
        }

        /**
         * 获取当前未开始的课程
         *
         * @return
         */
        public static ApiBuilder<List<ScheduleModel>> getNotStartedSchedules() {
            // Sends no parameters; the TypeToken describes the result as a list of ScheduleModel.
            return (ApiBuilder<List<ScheduleModel>>) getBuilder(api_teacher2_getNotStartedSchedules, null, new TypeToken<List<ScheduleModel>>() {
            }.getType());
        }

        /**
         * Skip and Take are autoboxed and sent exactly as given. There is no range check, so zero
         * or negative values reach the payload unchanged.
         */
        public static ApiBuilder<List<ScheduleModel>> getMyHisSchedules(int Skip, int Take) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Skip", Skip);
            data.put("Take", Take);
            return (ApiBuilder<List<ScheduleModel>>) getBuilder(api_teacher2_getMyHisSchedules, data, new TypeToken<List<ScheduleModel>>() {
            }.getType());
        }

        public static ApiBuilder<MyPokectModel> getMyPokect() {
            return (ApiBuilder<MyPokectModel>) getBuilder(api_teacher2_getMyPokect, null, MyPokectModel.class);
        }

        /**
         * Uses the same Skip/Take pair as getMyHisSchedules but expects FinancialLogItemModel
         * elements instead of schedules.
         */
        public static ApiBuilder<List<FinancialLogItemModel>> getFinancialLogList(int Skip, int Take) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Skip", Skip);
            data.put("Take", Take);
            return (ApiBuilder<List<FinancialLogItemModel>>) getBuilder(api_teacher2_getFinancialLogList, data, new TypeToken<List<FinancialLogItemModel>>() {
            }.getType());
        }

        /**
         * Money stays a BigDecimal, so the amount keeps its exact decimal value and scale; 12.50
         * stays 12.50 with scale 2 instead of becoming a binary double. The result is typed as a
         * String, not a Boolean.
         */
        public static ApiBuilder<String>
        changeToCash(String Account, String AccountName, BigDecimal Money) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Account", Account);
            data.put("AccountName", AccountName);
            data.put("Money", Money);
            return (ApiBuilder<String>) getBuilder(api_teacher2_changeToCash, data, String.class);
        }
    }

    /**
     * Factories for the Teacher endpoints. registerOne sends nine keys, which are the three of
     * register plus the six of submitRegisterData. The only difference is the casing of the
     * verification-code key.
     */
    public static class teacher {


        /**
         * 教练注册
         *
         * @param Phone
         * @param Password
         * @param VCode
         * @param RealName
         * @param TeacherNO
         * @param CarNO
         * @param SchoolName
         * @param Class2SiteName
         * @param Class3SiteName
         * @return
         */
        public static ApiBuilder<Boolean> registerOne(String Phone, String Password, String VCode, String RealName, String TeacherNO, String CarNO, String SchoolName, String Class2SiteName, String Class3SiteName) {
            // The code key here is "VCode", matching resetPassword, while register uses "Vcode".
            // Each key is sent exactly as written.
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Phone", Phone);
            data.put("Password", Password);
            data.put("VCode", VCode);
            data.put("RealName", RealName);
            data.put("TeacherNO", TeacherNO);

            data.put("CarNO", CarNO);
            data.put("SchoolName", SchoolName);
            data.put("Class2SiteName", Class2SiteName);
            data.put("Class3SiteName", Class3SiteName);

            return (ApiBuilder<Boolean>) getBuilder(api_teacher_registerOne, data, Boolean.class);
        }

        /**
         * Phone and password go into the map unchanged. The result is read as TeacherInfoModel,
         * the same type that getInfo returns.
         */
        public static ApiBuilder<TeacherInfoModel> login(String phone, String password) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Phone", phone);
            data.put("Password", password);
            return (ApiBuilder<TeacherInfoModel>) getBuilder(api_teacher_login, data, TeacherInfoModel.class);
        }

        public static ApiBuilder<TeacherInfoModel> getInfo() {
            return (ApiBuilder<TeacherInfoModel>) getBuilder(api_teacher_getInfo, null, TeacherInfoModel.class);
        }

        /**
         * Paged like getMyHisSchedules with Skip and Take, but the elements are StudentInfoModel.
         */
        public static ApiBuilder<List<StudentInfoModel>> getMyStudents(int Skip, int Take) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Skip", Skip);
            data.put("Take", Take);
            return (ApiBuilder<List<StudentInfoModel>>) getBuilder(api_teacher_getMyStudents, data, new TypeToken<List<StudentInfoModel>>() {
            }.getType());
        }

        /**
         * Adds StudentID to the usual Skip/Take pair. All three ints are autoboxed into the map
         * without validation.
         */
        public static ApiBuilder<List<ScheduleModel>> getStudentHisSchedules(int StudentID, int Skip, int Take) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("StudentID", StudentID);
            data.put("Skip", Skip);
            data.put("Take", Take);
            return (ApiBuilder<List<ScheduleModel>>) getBuilder(api_teacher_getStudentHisSchedules, data, new TypeToken<List<ScheduleModel>>() {
            }.getType());
        }

        /**
         * The result type is plain Object, so callers get whatever the deserializer produces for
         * Object rather than a model. Gender is an int code whose values are not defined in this
         * file.
         */
        public static ApiBuilder<Object> saveInfo(String RealName, int Gender, String TeacherNO) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("RealName", RealName);
            data.put("Gender", Gender);
            data.put("TeacherNO", TeacherNO);
            return (ApiBuilder<Object>) getBuilder(api_teacher_saveInfo, data, Object.class);
        }

        /**
         * Sends only phone, password and code under "Phone", "Password" and "Vcode".
         * submitRegisterData carries the profile fields separately.
         */
        public static ApiBuilder<Boolean> register(String phone, String password, String vcode) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Phone", phone);
            data.put("Password", password);
            data.put("Vcode", vcode);
            return (ApiBuilder<Boolean>) getBuilder(api_teacher_register, data, Boolean.class);
        }

        /**
         * Contains no Phone or Password, only the six profile fields that registerOne also sends.
         */
        public static ApiBuilder<Boolean> submitRegisterData(String RealName, String TeacherNO, String CarNO, String SchoolName, String Class2SiteName, String Class3SiteName) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("RealName", RealName);
            data.put("TeacherNO", TeacherNO);
            data.put("CarNO", CarNO);
            data.put("SchoolName", SchoolName);
            data.put("Class2SiteName", Class2SiteName);
            data.put("Class3SiteName", Class3SiteName);
            return (ApiBuilder<Boolean>) getBuilder(api_teacher_submitRegisterData, data, Boolean.class);
        }

        /**
         * Expects the same ApkVersionModel type as student.getVersion but uses the Teacher
         * endpoint.
         */
        public static ApiBuilder<ApkVersionModel> getVersion() {
            return (ApiBuilder<ApkVersionModel>) getBuilder(api_teacher_getVersion, null, ApkVersionModel.class);
        }

    }

    /**
     * Message endpoints take at most one parameter. getNewMessageCount expects a plain Integer,
     * not a model.
     */
    public static class message {
        public static ApiBuilder<List<MessageItemModel>>
        getMessageList() {
            return (ApiBuilder<List<MessageItemModel>>) getBuilder(api_message_getMessageList, null, new TypeToken<List<MessageItemModel>>() {
            }.getType());
        }

        /**
         * MessageID is an int, autoboxed to Integer under the key "MessageID".
         */
        public static ApiBuilder<Boolean> delete(int MessageID) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("MessageID", MessageID);
            return (ApiBuilder<Boolean>) getBuilder(api_message_delete, data, Boolean.class);
        }

        public static ApiBuilder<Integer> getNewMessageCount() {
            return (ApiBuilder<Integer>) getBuilder(api_message_getNewMessageCount, null, Integer.class);
        }

    }


    /**
     * Mirrors several student endpoints under the Student2 path with different types. IDs are long
     * here but int in student, and submitSelects returns SelectResultModel here instead of
     * List<Integer>.
     */
    public static class student2 {
        public static ApiBuilder<MyTeacherDetailViewModel>
        getMyTeacherInfo() {
            return (ApiBuilder<MyTeacherDetailViewModel>) getBuilder(api_student2_getMyTeacherInfo, null, MyTeacherDetailViewModel.class);
        }

        //================================我的课程===========================


        public static ApiBuilder<ScheduleListMonthStudentModel>
        getScheduleMonth(DateTime from, DateTime to) {
            // Same From/To payload as teacher2.getScheduleMonth, but it uses the Student2 endpoint
            // and is read as ScheduleListMonthStudentModel.
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("From", from);
            data.put("To", to);
            return (ApiBuilder<ScheduleListMonthStudentModel>) getBuilder(api_student2_getScheduleMonth, data, ScheduleListMonthStudentModel.class);
        }

        public static ApiBuilder<ScheduleListDailyStudentModel>
        getScheduleDaily(DateTime date) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Date", date);
            return (ApiBuilder<ScheduleListDailyStudentModel>) getBuilder(api_student2_getScheduleDaily, data, ScheduleListDailyStudentModel.class);
        }

        /**
         * BigDecimal.class as the result type keeps the returned amount in exact decimal form.
         */
        public static ApiBuilder<BigDecimal>
        getMyMoney() {
            return (ApiBuilder<BigDecimal>) getBuilder(api_student2_getMyMoney, null, BigDecimal.class);
        }

        /**
         * Sends a List<Long> under "IDs", so schedule IDs wider than the int range still fit,
         * unlike student.submitSelects which uses List<Integer>.
         */
        public static ApiBuilder<SelectResultModel>
        submitSelects(List<Long> ids) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("IDs", ids);
            return (ApiBuilder<SelectResultModel>) getBuilder(api_student2_submitSelects, data, SelectResultModel.class);
        }

        /**
         * Sends the selected IDs together with PayMoney. The String it returns has the same type
         * that getPayResult accepts as payOrderNO.
         */
        public static ApiBuilder<String>
        getPayOrderNO(List<Long> ids, BigDecimal payMoney) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("IDs", ids);
            data.put("PayMoney", payMoney);
            return (ApiBuilder<String>) getBuilder(api_student2_getPayOrderNO, data, String.class);
        }

        /**
         * Reads its result as SelectResultModel, the same type submitSelects returns, and takes
         * the order number under the key "PayOrderNO".
         */
        public static ApiBuilder<SelectResultModel>
        getPayResult(String payOrderNO) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("PayOrderNO", payOrderNO);
            return (ApiBuilder<SelectResultModel>) getBuilder(api_student2_getPayResult, data, SelectResultModel.class);
        }


        /**
         * The elements are ScheduleRecordStudentMyModel, whereas
         * student.getSelectedSchedulesForStudent reads ScheduleSignModel from its own endpoint.
         */
        public static ApiBuilder<List<ScheduleRecordStudentMyModel>>
        getSelectedSchedulesForStudent() {
            return (ApiBuilder<List<ScheduleRecordStudentMyModel>>) getBuilder(api_student2_getSelectedSchedulesForStudent, null, new TypeToken<List<ScheduleRecordStudentMyModel>>() {
            }.getType());
        }


        /**
         * Skip and Take use lower-case parameter names here, but the keys keep the capitalised
         * "Skip" and "Take" used everywhere else.
         */
        public static ApiBuilder<List<ScheduleStudentHisModel>>
        getHisSchedulesForStudent(int skip, int take) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Skip", skip);
            data.put("Take", take);
            return (ApiBuilder<List<ScheduleStudentHisModel>>) getBuilder(api_student2_getHisSchedulesForStudent, data, new TypeToken<List<ScheduleStudentHisModel>>() {
            }.getType());
        }

        /**
         * The long id is autoboxed to Long under "ID". student.cancleSchedule sends an int under
         * the same key to a different endpoint.
         */
        public static ApiBuilder<Boolean>
        cancleSchedule(long id) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("ID", id);
            return (ApiBuilder<Boolean>) getBuilder(api_student2_cancleSchedule, data, Boolean.class);
        }

        public static ApiBuilder<ScheduleDetailModel>
        getScheduleDetail(long id) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("ID", id);
            return (ApiBuilder<ScheduleDetailModel>) getBuilder(api_student2_getScheduleDetail, data, ScheduleDetailModel.class);
        }

        /**
         * Answers with a single Boolean; getNotPaidList returns the matching items as a list.
         */
        public static ApiBuilder<Boolean>
        hasNotPaid() {
            return (ApiBuilder<Boolean>) getBuilder(api_student2_hasNotPaid, null, Boolean.class);
        }

        public static ApiBuilder<List<NotPaidItemModel>>
        getNotPaidList() {
            return (ApiBuilder<List<NotPaidItemModel>>) getBuilder(api_student2_getNotPaidList, null, new TypeToken<List<NotPaidItemModel>>() {
            }.getType());
        }

        /**
         * Sends one long ID under "ID" and reads a Boolean back.
         */
        public static ApiBuilder<Boolean>
        confirmSchedule(long id) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("ID", id);
            return (ApiBuilder<Boolean>) getBuilder(api_student2_confirmSchedule, data, Boolean.class);
        }

        /**
         * Same shape as student.hasNotComment but uses the Student2 endpoint constant.
         */
        public static ApiBuilder<Boolean>
        hasNotComment() {
            return (ApiBuilder<Boolean>) getBuilder(api_student2_hasNotComment, null, Boolean.class);
        }

        public static ApiBuilder<List<NotCommentItemModel>>
        getNotCommentList() {
            return (ApiBuilder<List<NotCommentItemModel>>) getBuilder(api_student2_getNotCommentList, null, new TypeToken<List<NotCommentItemModel>>() {
            }.getType());
        }

        /**
         * The list of SubmitCommentItemModel goes in as one "Items" value, so each item's fields
         * become the per-comment parameters.
         */
        public static ApiBuilder<Boolean>
        submitComments(List<SubmitCommentItemModel> items) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Items", items);
            return (ApiBuilder<Boolean>) getBuilder(api_student2_submitComments, data, Boolean.class);
        }

        public static ApiBuilder<MyPokectModel>
        getMyPokect() {
            return (ApiBuilder<MyPokectModel>) getBuilder(api_student2_getMyPokect, null, MyPokectModel.class);
        }

        /**
         * Same payload and element type as teacher2.getFinancialLogList; only the endpoint
         * constant differs.
         */
        public static ApiBuilder<List<FinancialLogItemModel>>
        getFinancialLogList(int Skip, int Take) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Skip", Skip);
            data.put("Take", Take);
            return (ApiBuilder<List<FinancialLogItemModel>>) getBuilder(api_student2_getFinancialLogList, data, new TypeToken<List<FinancialLogItemModel>>() {
            }.getType());
        }

        /**
         * PayMoney is the only parameter. Like getPayOrderNO, the result is read as a String.
         */
        public static ApiBuilder<String>
        getPayRechargeNO(BigDecimal PayMoney) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("PayMoney", PayMoney);
            return (ApiBuilder<String>) getBuilder(api_student2_getPayRechargeNO, data, String.class);
        }

        /**
         * Uses the same three keys and types as teacher2.changeToCash, but the Student2 endpoint.
         */
        public static ApiBuilder<String>
        changeToCash(String Account, String AccountName, BigDecimal Money) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Account", Account);
            data.put("AccountName", AccountName);
            data.put("Money", Money);
            return (ApiBuilder<String>) getBuilder(api_student2_changeToCash, data, String.class);
        }
    }


    /**
     * Factories for the Student endpoints. The IDs here are int, and several result types differ
     * from the Student2 versions with the same names.
     */
    public static class student {

        public static ApiBuilder<StudentInfoModel> getInfo() {
            return (ApiBuilder<StudentInfoModel>) getBuilder(api_student_getInfo, null, StudentInfoModel.class);
        }

        /**
         * A TypeToken of List<AreaModel> keeps the element type for the deserializer, since no
         * parameters are sent.
         */
        public static ApiBuilder<List<AreaModel>> getCitys() {
            return (ApiBuilder<List<AreaModel>>) getBuilder(api_student_getCitys, null, new TypeToken<List<AreaModel>>() {
            }.getType());
        }

        /**
         * Declaring the map final only prevents the variable from being reassigned; the map's
         * entries are still added normally.
         */
        public static ApiBuilder<StudentInfoModel> login(String phone, String password) {
            final Map<String, Object> data = new HashMap<String, Object>();
            data.put("Phone", phone);
            data.put("Password", password);
            return (ApiBuilder<StudentInfoModel>) getBuilder(api_student_login, data, StudentInfoModel.class);
        }

        /**
         * 是否有未点评的课程
         *
         * @return true or false
         */
        public static ApiBuilder<Boolean> hasNotComment() {
            // Sends no parameters; the Boolean result is read directly from the response.
            return (ApiBuilder<Boolean>) getBuilder(api_student_hasNotComment, null, Boolean.class);
        }

        public static ApiBuilder<List<NotifyModel>> getNotifies() {
            return (ApiBuilder<List<NotifyModel>>) getBuilder(api_student_getNotifies, null, new TypeToken<List<NotifyModel>>() {
            }.getType());
        }

        /**
         * Reads a StudentInfoModel back, whereas teacher.register expects only a Boolean. Both use
         * the key casing "Vcode".
         */
        public static ApiBuilder<StudentInfoModel> register(String phone, String password, String vcode) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Phone", phone);
            data.put("Password", password);
            data.put("Vcode", vcode);
            return (ApiBuilder<StudentInfoModel>) getBuilder(api_studnet_register, data, StudentInfoModel.class);
        }

        /**
         * ExpectMonths and ExpectTeacherID are sent as ints with no range check.
         */
        public static ApiBuilder<Boolean> applyForLearning(String realName, int expectMonths, int expectTeacherID) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("RealName", realName);
            data.put("ExpectMonths", expectMonths);
            data.put("ExpectTeacherID", expectTeacherID);
            return (ApiBuilder<Boolean>) getBuilder(api_studnet_applyForLearning, data, Boolean.class);
        }

        /**
         * Longitude comes before latitude in the parameter list, and both are double, so swapped
         * arguments would compile and be sent without any error. The IsBaiduLoc flag and the
         * Skip/Take paging values travel with them unchanged.
         */
        public static ApiBuilder<List<NearbyTeacherModel>>
        getNearbyTeachers(String areaCode, double longitude, double latitude, boolean isBaiduLoc, int skip, int take) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("AreaCode", areaCode);
            data.put("Longitude", longitude);
            data.put("Latitude", latitude);
            data.put("IsBaiduLoc", isBaiduLoc);
            data.put("Skip", skip);
            data.put("Take", take);
            return (ApiBuilder<List<NearbyTeacherModel>>) getBuilder(api_student_getNearbyTeachers, data, new TypeToken<List<NearbyTeacherModel>>() {
            }.getType());
        }

        /**
         * The key is "TeacherId" here, while getTeacherInfo and selectTeacher use "TeacherID".
         * Each is sent exactly as written.
         */
        public static ApiBuilder<TeacherDetailViewModel>
        getTeacherDetail(int teacherId, double longitude, double latitude, boolean isBaiduLoc) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("TeacherId", teacherId);
            data.put("Longitude", longitude);
            data.put("Latitude", latitude);
            data.put("IsBaiduLoc", isBaiduLoc);
            return (ApiBuilder<TeacherDetailViewModel>) getBuilder(api_student_getTeacherDetail, data, TeacherDetailViewModel.class);
        }

        /**
         * Returns a list of ScheduleStudentDateModel for the From/To range, rather than the single
         * month model from student2.getScheduleMonth.
         */
        public static ApiBuilder<List<ScheduleStudentDateModel>>
        getScheduleList(DateTime from, DateTime to) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("From", from);
            data.put("To", to);
            return (ApiBuilder<List<ScheduleStudentDateModel>>) getBuilder(api_student_getScheduleList, data, new TypeToken<List<ScheduleStudentDateModel>>() {
            }.getType());
        }

        /**
         * The result is a List<Integer>, which needs its own TypeToken because Integer elements
         * would otherwise be lost to erasure.
         */
        public static ApiBuilder<List<Integer>> submitSelects(List<Integer> ids) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("IDs", ids);
            return (ApiBuilder<List<Integer>>) getBuilder(api_student_submitSelects, data, new TypeToken<List<Integer>>() {
            }.getType());
        }

        /**
         * The int id is autoboxed to Integer under "ID" for the Student endpoint.
         */
        public static ApiBuilder<Boolean> cancleSchedule(int id) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("ID", id);
            return (ApiBuilder<Boolean>) getBuilder(api_student_cancleSchedule, data, Boolean.class);
        }

        public static ApiBuilder<List<ScheduleSignModel>>
        getSelectedSchedulesForStudent() {
            return (ApiBuilder<List<ScheduleSignModel>>) getBuilder(api_student_getSelectedSchedulesForStudent, null, new TypeToken<List<ScheduleSignModel>>() {
            }.getType());
        }

        public static ApiBuilder<List<ScheduleStudentHisModel>>
        getHisSchedulesForStudent(int Skip, int Take) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Skip", Skip);
            data.put("Take", Take);
            return (ApiBuilder<List<ScheduleStudentHisModel>>) getBuilder(api_student_getHisSchedulesForStudent, data, new TypeToken<List<ScheduleStudentHisModel>>() {
            }.getType());
        }

        /**
         * Reads a TeacherInfoModel, whereas student2.getMyTeacherInfo reads
         * MyTeacherDetailViewModel from its own endpoint.
         */
        public static ApiBuilder<TeacherInfoModel>
        getMyTeacherInfo() {
            return (ApiBuilder<TeacherInfoModel>) getBuilder(api_student_getMyTeacherInfo, null, TeacherInfoModel.class);
        }

        /**
         * The two DateTime values may be null, and HashMap keeps null entries. The local parameter
         * studentNO is stored under the capitalised key "StudentNO".
         */
        public static ApiBuilder<StudentInfoModel>
        saveInfo(String RealName, int Age, int Gender, String studentNO, DateTime classOnePassOn, DateTime classOneExpiredOn) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("RealName", RealName);
            data.put("Age", Age);
            data.put("Gender", Gender);
            data.put("StudentNO", studentNO);
            data.put("ClassOnePassOn", classOnePassOn);
            data.put("ClassOneExpiredOn", classOneExpiredOn);
            return (ApiBuilder<StudentInfoModel>) getBuilder(api_student_saveInfo, data, StudentInfoModel.class);
        }

        /**
         * Returns the same element type as getNearbyTeachers but sends no location, only Skip and
         * Take.
         */
        public static ApiBuilder<List<NearbyTeacherModel>>
        getCanSelectedTeachers(int skip, int take) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Skip", skip);
            data.put("Take", take);

            return (ApiBuilder<List<NearbyTeacherModel>>) getBuilder(api_student_getCanSelectedTeachers, data, new TypeToken<List<NearbyTeacherModel>>() {
            }.getType());
        }

        /**
         * Uses the key "TeacherID", matching selectTeacher.
         */
        public static ApiBuilder<TeacherDetailViewModel>
        getTeacherInfo(int teacherID) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("TeacherID", teacherID);
            return (ApiBuilder<TeacherDetailViewModel>) getBuilder(api_student_getTeacherInfo, data, TeacherDetailViewModel.class);
        }

        public static ApiBuilder<Boolean>
        selectTeacher(int teacherID) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("TeacherID", teacherID);
            return (ApiBuilder<Boolean>) getBuilder(api_student_selectTeacher, data, Boolean.class);
        }

        /**
         * Same result type as teacher.getVersion, read from the Student endpoint.
         */
        public static ApiBuilder<ApkVersionModel> getVersion() {
            return (ApiBuilder<ApkVersionModel>) getBuilder(api_student_getVersion, null, ApkVersionModel.class);
        }
    }


    /**
     * The only group that makes no builder; it only formats an address string.
     */
    public static class utils {
        public static String getImagePath(String id, int width, int height) {
            // With id "abc", width 100 and height 80, this gives service_entry +
            // "/UI/Image/abc?width=100&height=80". That path has no "/api" segment. The id is
            // inserted without URL encoding, so a '?' or '&' inside it would change the query.
            return String.format("%s/UI/Image/%s?width=%d&height=%d", service_entry, id, width, height);
        }
    }

    public static class user {
        /**
         * The ImageModel object is the data itself, so its fields name the parameters. The result
         * is read as a String.
         */
        public static ApiBuilder<String> uploadPhoto(ImageModel model) {
            return (ApiBuilder<String>) getBuilder(api_user_uploadPhoto, model, String.class);
        }

        /**
         * Both passwords are put in the map as plain strings under "OldPassword" and
         * "NewPassword".
         */
        public static ApiBuilder<Boolean> changePassword(String oldPassword, String newPassword) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("OldPassword", oldPassword);
            data.put("NewPassword", newPassword);
            return (ApiBuilder<Boolean>) getBuilder(api_user_changePassword, data, Boolean.class);
        }
    }

    public static class account {
        /**
         * The PhoneInfoModel is passed directly as data, and the String result is read back.
         */
        public static ApiBuilder<String> getToken(PhoneInfoModel model) {
            return (ApiBuilder<String>) getBuilder(api_account_getToken, model, String.class);
        }

        /**
         * Sends no data and reads a Boolean.
         */
        public static ApiBuilder<Boolean> logout() {
            return (ApiBuilder<Boolean>) getBuilder(api_account_logout, null, Boolean.class);
        }

        public static ApiBuilder<Boolean> sendVCodeForRegister(String phone) {
            Map<String, Object> data = new HashMap<String, Object>();
            // The key here is lowercase "phone", while sendVCodeForForgetPass uses "Phone". Keep
            // each key as it is written for its endpoint.
            data.put("phone", phone);
            return (ApiBuilder<Boolean>) getBuilder(api_account_sendVCodeForRegister, data, Boolean.class);
        }

        /**
         * Both keys are lower-case, like the "phone" key in sendVCodeForRegister.
         */
        public static ApiBuilder<Boolean> validateRegVCode(String phone, String vcode) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("phone", phone);
            data.put("vcode", vcode);
            return (ApiBuilder<Boolean>) getBuilder(api_account_validateRegVCode, data, Boolean.class);
        }

        /**
         * The RegisterModel is the data itself. The result is a UserInfoModel rather than the
         * Boolean returned by the role-specific register calls.
         */
        public static ApiBuilder<UserInfoModel> register(RegisterModel model) {
            return (ApiBuilder<UserInfoModel>) getBuilder(api_account_register, model, UserInfoModel.class);
        }

        /**
         * 发送找回密码验证码
         *
         * @param phone
         * @return
         */
        public static ApiBuilder<Boolean> sendVCodeForForgetPass(String phone) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Phone", phone);
            return (ApiBuilder<Boolean>) getBuilder(api_account_sendVCodeForForgetPass, data, Boolean.class);
        }

        /**
         * 重置密码
         *
         * @param phone
         * @param vcode
         * @param password
         * @return
         */
        public static ApiBuilder<Boolean> resetPassword(String phone, String vcode, String password) {
            // Uses the capitalised keys "Phone", "VCode" and "Password", unlike the lower-case
            // keys in validateRegVCode.
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Phone", phone);
            data.put("VCode", vcode);
            data.put("Password", password);
            return (ApiBuilder<Boolean>) getBuilder(api_account_resetPassword, data, Boolean.class);
        }
    }


    /**
     * Returns ApiBuilder<?> so that one helper serves every result type. Each caller's cast to
     * ApiBuilder<T> is unchecked, so if T and returnType disagree the mismatch only shows up at
     * run time, typically as a ClassCastException where a value is read as T.
     */
    public static ApiBuilder<?> getBuilder(String api, Object data, Type returnType) {
        // A new context for every call keeps requests independent, so no context is shared between
        // builders.
        ApiContext context = new ApiContext();
        // For example, with api set to "/Account/Logout" the stored address is service_entry +
        // "/api/Account/Logout". service_entry is read now, when the builder is created.
        context.setApi(service_entry + "/api" + api);
        context.setData(data);
        // returnType may be a Class such as Boolean.class or a parameterized Type from a
        // TypeToken. Both implement java.lang.reflect.Type, which is why this one parameter
        // accepts either.
        context.setReturnObjType(returnType);
        // The builder is created as ApiBuilder<Object>; only the callers' casts give it a narrower
        // type argument.
        return new ApiBuilder<Object>(context);
    }
}
