/*
 * Sends a name and feedback pair to the form endpoint in the background and logs the outcome.
 */
package app.core;

import android.app.Activity;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormSubmitter {

    Activity activity;

    public FormSubmitter(Activity activity) {
        this.activity = activity;
    }

    /**
     * enqueue returns at once. The callback logs the body for any HTTP reply, where the body is
     * null for error statuses, and logs the exception only when the request itself fails.
     */
    public void submit(String name, String feedback) {
        ApiClient.getInstance().
                getRetrofit(activity)
                .create(FormService.class)
                .submitForm(name, feedback)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.i("Response", "res = " + response.body());
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.i("Response", "fail = " + t.toString());
                    }
                });
    }
}
