/*
 * Retrofit endpoint that posts a name and feedback text as URL-encoded form fields to a
 * form-response path.
 */
package app.core;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface FormService {

    @POST("forms/d/e/YOUR_FORM_ID/formResponse")
    @FormUrlEncoded
    Call<String> submitForm(@Field("entry.1719896536") String name,@Field("entry.1309222818") String Feedback);
}
