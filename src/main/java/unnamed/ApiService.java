package unnamed;

import it.bellevex.freddy.entity.Action;
import it.bellevex.freddy.entity.Notification;
import it.bellevex.freddy.entity.Room;
import it.bellevex.freddy.entity.User;

import java.util.List;

public interface ApiService {
    @PostRequest("/v1/user")
    public Object getUser(@QueryParam("email") String email, MenuItem2<? super ApiResponse<User>> continuation);


    @DeleteRequest("/v1/user/delete")
    public Object deleteUser(@QueryParam("id_user") int id_user, MenuItem2<? super ApiResponse<Boolean>> continuation);


    @GetRequest("/v1/notification/first")
    public Object getFirstNotification(MenuItem2<? super ApiResponse<Notification>> continuation);

    @GetRequest("/v1/notification")
    public Object getNotifications(@QueryParam("month") int month, @QueryParam("year") int year, MenuItem2<? super ApiResponse<List<Notification>>> continuation);

    @GetRequest("/v1/action")
    public Object getAction(@QueryParam("id_action") String id_action, MenuItem2<? super ApiResponse<Action>> continuation);

    @GetRequest("/v1/action/all")
    public Object getActions(MenuItem2<? super ApiResponse<List<Action>>> continuation);

    @GetRequest("/v1/room/all")
    public Object getRooms(MenuItem2<? super ApiResponse<List<Room>>> continuation);

    @PostRequest("/v1/user/auth")
    public Object authenticate(@QueryParam("email") String email, @QueryParam("password") String password, MenuItem2<? super ApiResponse<Boolean>> continuation);

    @PutRequest("/v1/user/add")
    public Object addUser(@QueryParam("email") String email, @QueryParam("password") String password, MenuItem2<? super ApiResponse<Boolean>> continuation);

    @PatchRequest("/v1/user/update")
    public Object updateUser(@QueryParam("id_user") int id_user, @QueryParam("email") String email, @QueryParam("password") String password, MenuItem2<? super ApiResponse<Boolean>> continuation);

    @PostRequest("/v1/token/have")
    public Object hasToken(@QueryParam("user") int user, MenuItem2<? super ApiResponse<Boolean>> continuation);

    @PatchRequest("/v1/token/update")
    public Object updateToken(@QueryParam("user") int user, @QueryParam("value") String value, MenuItem2<? super ApiResponse<Boolean>> continuation);

    @PutRequest("/v1/token/add")
    public Object addToken(@QueryParam("user") int user, @QueryParam("value") String value, MenuItem2<? super ApiResponse<Boolean>> continuation);

    @DeleteRequest("/v1/token/delete")
    public Object deleteToken(@QueryParam("user") int user, MenuItem2<? super ApiResponse<Boolean>> continuation);

    @PostRequest("/v1/licence/check")
    public Object checkLicence(@QueryParam("licence") String licence, MenuItem2<? super ApiResponse<Boolean>> continuation);

    @PostRequest("/v1/room/update")
    public Object updateRoom(@QueryParam("id_room") String id_room, @QueryParam("default_temperature") String default_temperature, MenuItem2<? super ApiResponse<Boolean>> continuation);

    @PatchRequest("/v1/sensor/trigger")
    public Object triggerSensor(@QueryParam("message") String message, MenuItem2<? super Unit> continuation);
}
