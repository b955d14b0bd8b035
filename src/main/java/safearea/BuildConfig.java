package safearea;

public final class BuildConfig 
{

	public static final boolean LOGGING_ENABLED = false;
	
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.th3rdwave.safeareacontext";
	public static final String BUILD_TYPE = "release";
	

}
