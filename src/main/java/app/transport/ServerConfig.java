/*
 * Describes selectable server environments. Each EnvironmentGroup pairs an Environment2 with its
 * endpoints, indexed by id. Subclasses store the group list and track the current selection.
 */
package app.transport;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public abstract class ServerConfig
{
  public abstract void setCurrent(EnvironmentGroup group);
  public abstract ArrayList<EnvironmentGroup> getEnvironments();

  @NonNull
  public abstract EnvironmentGroup getCurrent();

  /** True while the production (release) environment, Environment2.DEFAULT, is selected. */
  public abstract boolean isRelease();

  public abstract static class Environment2
  {
    /**
     * The shared production instance, with code 0.
     */
    public static final Environment2 DEFAULT = new ProductionEnvironment();

    public final int code;
    public final String name;

    public Environment2(int code, String name)
    {
      this.code = code;
      this.name = name;
    }

    public String getName() {
      return this.name;
    }

    public int getCode() {
      return this.code;
    }

    public static final class ProductionEnvironment extends ServerConfig.Environment2 {
      public ProductionEnvironment() {
        super(0, "正式环境");
      }
    }

    public static final class TestEnvironment extends ServerConfig.Environment2 {
      public TestEnvironment(int code, String name) {
        super(code, name);
      }
    }
  }

  /**
   * One server address for a given id. backupIp and backupHost are not set by the constructor and
   * remain null until assigned.
   */
  public static class Endpoint
  {
    public int id;
    public String host;
    public String ip;
    public String backupIp;
    public String backupHost;

    public Endpoint(int id, String host, String ip) {
      this.id = id;
      this.host = host;
      this.ip = ip;
    }

    /**
     * Static accessor used by EnvironmentGroup to key endpoints.
     */
    public static int getId(Endpoint entity) {
      return entity.id;
    }
    public String getHost() {
      return this.host;
    }
    public String getIp() {
      return this.ip;
    }
    public String getBackupIp() {
      return this.backupIp;
    }
    public String getBackupHost() {
      return this.backupHost;
    }
  }

  public static class EnvironmentGroup
  {
    public Environment2 environment;
    public SparseArray<Endpoint> endpoints;

    /**
     * Null varargs yield an empty group, and null items are skipped. An item whose id repeats an
     * earlier one replaces it in the SparseArray.
     */
    public EnvironmentGroup(Environment2 environment, Endpoint... items)
    {
      this.environment = environment;
      this.endpoints = new SparseArray<>(3);
      if (items != null)
      {
        for (Endpoint item : items) {
          if (item != null)
            this.endpoints.put(Endpoint.getId(item), item);
        }
      }
    }

    /**
     * Returns the Environment2 object itself, not a name string.
     */
    public Environment2 getName()
    {
      return this.environment;
    }

    /**
     * Returns null for an id with no endpoint.
     */
    public Endpoint getEndpoint(int id) {
      return this.endpoints.get(id);
    }
  }
}
