/*
 * Abstract AndroidViewModel base that also keeps its Application in a public non-null field, so
 * subclasses can reach it directly.
 */
package app.core;

import android.app.Application;

import androidx.annotation.NonNull;

public abstract class AppViewModel extends androidx.lifecycle.AndroidViewModel {

	@NonNull
	public final Application application;

	public AppViewModel(@NonNull Application application) {
		super(application);
		this.application = application;
	}
}
