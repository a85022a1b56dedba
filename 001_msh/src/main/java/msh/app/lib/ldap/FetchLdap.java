/*
 * Builds an on-disk cache of directory users. proceed checks the settings, creates the LDAP cache
 * directory, replaces the shared index map, runs the inherited user fetch and then serializes the
 * index to a file named "!index". processEntry turns one entry into a map of attribute values plus
 * a comma-joined GROUPS list and serializes that map to a file named after the entry's escaped Id.
 * It then records the lowercased delivery address against that file name in the index, so any
 * processEntry calls made during the fetch end up in the saved index.
 */
package msh.app.lib.ldap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import msh.app.lib.ldap.iface.IFetchLdap;
import msh.app.lib.ldap.iface.ILdapAttribute;
import msh.app.lib.ldap.iface.ILdapAttributes;
import msh.app.lib.ldap.iface.ILdapEntry;
import msh.app.lib.ldap.iface.ILdapService;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.ldap.scheme.LdapSchema;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogger;

public class FetchLdap extends LdapService implements IFetchLdap {
    /**
     * Supplies the env context, which gives the cache directory, and the optional logger.
     */
    private IContext context;
    /**
     * Maps a lowercased delivery address to the escaped cache file name of that user; proceed
     * replaces it on each run.
     */
    private Map<String, String> indexCache = new HashMap<>();
    /**
     * Created on the first processed entry and never rebuilt, so it keeps the settings in force at
     * that moment.
     */
    private ILdapService ldapForGroupsQuery = null;

    public FetchLdap(IContext context) {
        this.context = context;
    }

    public static IFetchLdap create(IContext context) {
        return new FetchLdap(context);
    }

    @Override
    public void proceed(ILdapSettings settings) {
        // Both early exits only log, leaving the cache directory and any earlier index file
        // untouched.
        if (settings.getType() == LdapType.NONE) {
            info("Ldap type not selected.");

            return;
        }

        final LdapSchema schema = settings.getSchema();
        if (schema == null) {
            info("No ldap schema.");

            return;
        }

        final IEnvContext envContext = (IEnvContext) context.get(IEnvContext.class);
        final String ldapDirPath = envContext.getAppLdapCacheDirPath();
        info(String.format("Ldap cache directory path [%s]", ldapDirPath));

        // mkdirs also creates missing parents; its result is ignored, so a directory that cannot
        // be created shows up later as an IOException when files are written.
        Paths.get(ldapDirPath).toFile().mkdirs();

        // Settings must be in place before fetch; the index is replaced rather than cleared, so
        // keys from a previous run are never mixed in.
        super.setSettings(settings);
        indexCache = new HashMap<>();

        try {
            info("Fetching all users data...");
            super.fetch(context, LdapEntryType.USER, true);
            try {
                info("Saving index file...");
                // The index sits in the same directory as the per-user files, under the fixed name
                // !index.
                final File indexFile = Paths.get(ldapDirPath, "!index").toFile();
                try (FileOutputStream fos = new FileOutputStream(indexFile); ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                    oos.writeObject(indexCache);
                }
            } catch (IOException e) {
                exception(e);
            }
            info("Finished.");
        } catch (Exception ex) {
            exception(ex);
        }
    }

    @Override
    protected void processEntry(ILdapEntry entry) {
        // An entry without DeliveryAddress gets no cache file and no index key.
        final Optional<ILdapAttribute> deliveryAddressOptional = entry.getAttribute("DeliveryAddress");
        if (!deliveryAddressOptional.isPresent()) {
            info("Fetched entry doesn't have delivery address! Skipping...");

            return;
        }

        final ILdapAttribute deliveryAddress = deliveryAddressOptional.get();
        // If there are several addresses, getFirstValue decides which one becomes the index key.
        final String email = deliveryAddress.getFirstValue();
        info("Caching values for [%s]...", email);
        final Map<String, String> cache = new HashMap<>();

        final ILdapAttributes entryAttributes = entry.getAttributes();
        Set<String> entryAttributesIds = entryAttributes.getIds();
        // The map is keyed by attribute name, so for a multi-valued attribute each value
        // overwrites the last one; two mail values leave only the value iterated last.
        entryAttributesIds.forEach((id) -> {
            final ILdapAttribute ldapAttribute = entryAttributes.get(id);
            final Set<String> values = ldapAttribute.getValues();
            values.forEach((val) -> {
               info("Caching [%s] [%s]", ldapAttribute.getName(), val);
               cache.put(ldapAttribute.getName(), val);
            });
        });

        if (ldapForGroupsQuery == null) {
            ldapForGroupsQuery = new LdapService();
            ldapForGroupsQuery.setSettings(super.settings);
        }

        // The group lookup runs on the separate service, passing this entry as the member.
        final List<ILdapEntry> groupsByMember = ldapForGroupsQuery.fetchGroupsByMember(context, entry);
        if (groupsByMember.isEmpty()) {
            info("User doesn't belong to any group.");
        } else {
            final StringBuilder groupBuilder = new StringBuilder();
            // Each group adds its first Id value followed by a comma, and groups without an Id add
            // nothing; groups A and B give "A,B," and then, after trimming, "A,B".
            groupsByMember.forEach((group) -> {
                final Optional<ILdapAttribute> idOptional = group.getAttribute("Id");
                idOptional.ifPresent((val) -> groupBuilder.append(String.format("%s,", val.getFirstValue())));
            });

            final String groups = StringHelper.trimRight(groupBuilder.toString(), ",");
            // GROUPS is written after the attributes, so it replaces any attribute with that name;
            // if no group has an Id, the value is an empty string.
            cache.put("GROUPS", groups);
            info("User belongs to [%s]", groups);
        }

        try {
            // The Id value names the cache file; without it nothing is written and the address is
            // not indexed.
            String cacheFileName = cache.get("Id");
            if (cacheFileName == null) {
                info("Cannot save cache data from directory service. Missing 'Id' entry in Schema Attributes!");

                return;
            }

            // The index stores this escaped name, so readers must find files through the index
            // rather than by the raw Id.
            cacheFileName = FsUtils.escapeInvalidCharacters(cacheFileName, "_", true);
            final IEnvContext envContext = (IEnvContext) context.get(IEnvContext.class);
            final String ldapDirPath = envContext.getAppLdapCacheDirPath();
            final File cacheFile = Paths.get(ldapDirPath, cacheFileName).toFile();
            info("Saving cache data to file [%s]", cacheFile.getAbsolutePath());

            // An existing file with this name is overwritten, so two Ids that escape to the same
            // name share one file and the later entry wins.
            try (FileOutputStream fos = new FileOutputStream(cacheFile); ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(cache);
            }

            // The key is lowercased so lookups can ignore the case of the address; it is added
            // only after the file has been written.
            indexCache.put(email.toLowerCase(), cacheFileName);
        } catch (IOException ex) {
            exception(ex);
        }
    }

    /**
     * Both logging helpers do nothing when the context holds no ILogger.
     */
    private void exception(Exception e) {
        final ILogger logger = (ILogger) context.get(ILogger.class);
        if (logger == null) {
            return;
        }

        logger.exception(e);
    }

    private void info(String format, Object... arguments) {
        final ILogger logger = (ILogger) context.get(ILogger.class);
        if (logger == null) {
            return;
        }

        logger.info(format, arguments);
    }
}
