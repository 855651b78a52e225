package app.core;

import android.app.Application;

import androidx.annotation.NonNull;

public abstract class AppViewModel extends BaseViewModel {

	@NonNull
	public final Application application;

	/**
	 * Keeps the Application available to subclasses for their whole lifetime.
	 */
	public AppViewModel(@NonNull Application application) {
		this.application = application;
	}
}
