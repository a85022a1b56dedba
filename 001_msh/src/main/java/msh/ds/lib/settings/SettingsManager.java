/*
 * Keeps one cached settings object in step with a settings file whose directory and name come from
 * the environment context. get() compares the file's modification time with the last one it saw
 * and calls load() only when that time differs. load() parses the file with ServerSettingsReader
 * and save() writes it with ServerSettingsWriter; each replaces the cache only when it succeeds.
 * Exceptions from the reader or writer are logged when a logger exists and are not rethrown, so
 * callers get the last good settings, or the defaults.
 */
package msh.ds.lib.settings;

import java.io.File;

import msh.ds.lib.settings.iface.IMilterSettings;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogger;

public class SettingsManager {
    
    /**
     * Defaults, returned until a file is first read successfully.
     */
    private IMilterSettings settings = new ServerSettings();
    
    /**
     * Starts at zero, so the first get() that finds an existing file normally loads it.
     */
    private long lastModifiedTime;
    
    protected ILogger logger;
    
    protected IEnvContext env;
    
    protected IContext context;
    
    /**
     * The logger may be absent, but a null context or a context without an IEnvContext is
     * rejected.
     */
    public SettingsManager(IContext context) {
        this.context = context;
        if (context == null) {
            throw new IllegalArgumentException("PROVIDE VALID ICONTEXT");
        }
        logger = context.get(ILogger.class);
        env = context.get(IEnvContext.class);
        if (env == null) {
            throw new UnsupportedOperationException("PROVIDE VALID IENVCONTEXT");
        }
    }

    public IMilterSettings load() {
        File file = new File(getFilePath());
        
        if (!file.exists()) {
            return settings;
        }       
        
        ServerSettingsReader reader = null;
        
        try {            
            reader = new ServerSettingsReader(context, file);
            reader.proceed();
            settings = reader.getResult();
        }catch (Exception ex) {
            if (logger != null) {
                logger.exception(ex);
            }
        }
        
        return settings;
    }
    
    public void save(IMilterSettings newSettings) {
        
        try {
            File file = new File(getFilePath());
        
            ServerSettingsWriter writer = new ServerSettingsWriter(context, file);
            
            writer.proceed(newSettings);
            // The cache changes only after the writer returns without throwing; lastModifiedTime
            // is not updated, so the next get() rereads the written file.
            settings = newSettings;
        }catch (Exception ex) {
            if (logger != null) {
                logger.exception(ex);
            }
        }
    }
    
    public IMilterSettings get() {

        try {
            File settingsFile = new File(getFilePath());
            
            if (!settingsFile.exists()) {
                return settings;
            }

            long lmt = settingsFile.lastModified();
            if (lmt == lastModifiedTime) {
                return settings;
            }
            // The time is stored before loading, so a load that fails is not tried again until the
            // file changes again.
            lastModifiedTime = lmt;            

            settings = load();
        }
        catch (Exception ex) {
            if (logger != null) {
                logger.exception(ex);
            }
        }

        return settings;
    }

    protected String getFileName() {
        return env.getAppSettingsFileName();
    }
    
    protected String getDirPath() {
        return env.getAppSettingsDirPath();
    }
    
    private String getFilePath() {
        String directory = getDirPath();
        
        File dir = new File(directory);
        
        // Creates the settings directory first so that the combined path can later be written.
        if(!dir.exists()){
            dir.mkdirs();
        }
        
        return FsUtils.combinePath(directory, getFileName());
    }
}
