package ads.core.model;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
  public SharedPreferences preferences = null;
  
  public PreferenceStore( Context context ){
	  // Every instance opens the same preferences file.
	  preferences = context.getSharedPreferences("Mezzo_Preference", Context.MODE_PRIVATE) ;
  }
  
  
}
