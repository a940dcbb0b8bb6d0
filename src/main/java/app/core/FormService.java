package app.core;

import f.b.c_2;
import f.b.e_2;
import f.b.o;
import retrofit2.Call;

public interface FormService {

    /**
     * This path is resolved against the base URL set in ApiClient.getRetrofit.
     */
    @o(a = "forms/d/e/YOUR_FORM_ID/formResponse")
    @e_2
    Call<String> submitForm(@c_2(a = "entry.1719896536") String name,@c_2(a = "entry.1309222818") String Feedback);
}
