/*
 * Declares the HTTP endpoints of a remote service for Retrofit to implement: users, notifications,
 * actions, rooms, push tokens, licences and a sensor trigger. Every argument is sent as a URL
 * query parameter, never in a request body, and each reply is decoded into an ApiResponse wrapping
 * the listed type. The trailing Continuation parameter makes each method a Kotlin suspend
 * function, so Kotlin callers suspend until the reply arrives and the Object return carries either
 * the value or the suspension marker.
 */
package unnamed;

import it.bellevex.freddy.entity.Action;
import it.bellevex.freddy.entity.Notification;
import it.bellevex.freddy.entity.Room;
import it.bellevex.freddy.entity.User;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Although it only reads a user, this call is a POST; the email still travels in the query
     * string.
     */
    @POST("/v1/user")
    public Object getUser(@Query("email") String email, Continuation<? super ApiResponse<User>> continuation);


    @DELETE("/v1/user/delete")
    public Object deleteUser(@Query("id_user") int id_user, Continuation<? super ApiResponse<Boolean>> continuation);


    @GET("/v1/notification/first")
    public Object getFirstNotification(Continuation<? super ApiResponse<Notification>> continuation);

    @GET("/v1/notification")
    public Object getNotifications(@Query("month") int month, @Query("year") int year, Continuation<? super ApiResponse<List<Notification>>> continuation);

    @GET("/v1/action")
    public Object getAction(@Query("id_action") String id_action, Continuation<? super ApiResponse<Action>> continuation);

    @GET("/v1/action/all")
    public Object getActions(Continuation<? super ApiResponse<List<Action>>> continuation);

    @GET("/v1/room/all")
    public Object getRooms(Continuation<? super ApiResponse<List<Room>>> continuation);

    @POST("/v1/user/auth")
    public Object authenticate(@Query("email") String email, @Query("password") String password, Continuation<? super ApiResponse<Boolean>> continuation);

    @PUT("/v1/user/add")
    public Object addUser(@Query("email") String email, @Query("password") String password, Continuation<? super ApiResponse<Boolean>> continuation);

    @PATCH("/v1/user/update")
    public Object updateUser(@Query("id_user") int id_user, @Query("email") String email, @Query("password") String password, Continuation<? super ApiResponse<Boolean>> continuation);

    /**
     * The four token calls share the int user parameter, and has, update, add and delete use POST,
     * PATCH, PUT and DELETE respectively.
     */
    @POST("/v1/token/have")
    public Object hasToken(@Query("user") int user, Continuation<? super ApiResponse<Boolean>> continuation);

    @PATCH("/v1/token/update")
    public Object updateToken(@Query("user") int user, @Query("value") String value, Continuation<? super ApiResponse<Boolean>> continuation);

    @PUT("/v1/token/add")
    public Object addToken(@Query("user") int user, @Query("value") String value, Continuation<? super ApiResponse<Boolean>> continuation);

    @DELETE("/v1/token/delete")
    public Object deleteToken(@Query("user") int user, Continuation<? super ApiResponse<Boolean>> continuation);

    @POST("/v1/licence/check")
    public Object checkLicence(@Query("licence") String licence, Continuation<? super ApiResponse<Boolean>> continuation);

    /**
     * The room id and the default temperature are both sent as text, so callers must format the
     * temperature themselves.
     */
    @POST("/v1/room/update")
    public Object updateRoom(@Query("id_room") String id_room, @Query("default_temperature") String default_temperature, Continuation<? super ApiResponse<Boolean>> continuation);

    /**
     * Unlike the other calls, the reply is not decoded into an ApiResponse; the function completes
     * with Unit once the request succeeds.
     */
    @PATCH("/v1/sensor/trigger")
    public Object triggerSensor(@Query("message") String message, Continuation<? super Unit> continuation);
}
