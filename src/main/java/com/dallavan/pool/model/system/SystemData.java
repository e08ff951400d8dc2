/*
 * Holds system-wide data: coin type names, a CoinTypeInfo per coin, profit coins and types,
 * quick-switch settings per key, currencies in insertion order, and contract types with their
 * details as a raw Gson JsonObject. Java serialization is customized: the default fields go first,
 * then writeObject appends contract_types_info as one extra object, and readObject reads that same
 * object back in the same position, so the two methods must change together. QuickSwitchCoinBean,
 * nested below, is the value type of quick_switch_coins.
 */
package com.dallavan.pool.model.system;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class SystemData implements Serializable {
    private List<String> coin_types;

    /**
     * Values are CoinTypeInfo, which is Serializable, so default serialization can write this map.
     */
    private HashMap<String, CoinTypeInfo> coin_types_info;

    private HashMap<String, List<String>> profit_coins;

    private HashMap<String, String> profit_types;

    private HashMap<String, QuickSwitchCoinBean> quick_switch_coins;

    /**
     * LinkedHashMap keeps insertion order, so iterating it yields currencies in the order they
     * were put in.
     */
    private LinkedHashMap<String, String> support_currency;

    private List<String> contract_types;

    /**
     * Untyped JSON, so callers read its members by key through JsonObject rather than through
     * typed getters.
     */
    private JsonObject contract_types_info;

    /**
     * Java serialization writes these fields by default; contract_types_info is written as its
     * JSON text in writeObject, since JsonObject is not serializable. It is not transient, as Gson
     * skips transient fields when it parses the server's data.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("coin_types", List.class),
            new ObjectStreamField("coin_types_info", HashMap.class),
            new ObjectStreamField("profit_coins", HashMap.class),
            new ObjectStreamField("profit_types", HashMap.class),
            new ObjectStreamField("quick_switch_coins", HashMap.class),
            new ObjectStreamField("support_currency", LinkedHashMap.class),
            new ObjectStreamField("contract_types", List.class)};

    public List<String> getCoin_types() {
        return coin_types;
    }

    public HashMap<String, CoinTypeInfo> getCoin_types_info() {
        return coin_types_info;
    }

    public List<String> getContract_types() {
        return contract_types;
    }

    /**
     * Returns the live JsonObject; changes through it show up in this object and in the next
     * serialization.
     */
    public JsonObject getContract_types_info() {
        return contract_types_info;
    }

    public HashMap<String, List<String>> getProfit_coins() {
        return profit_coins;
    }

    public HashMap<String, String> getProfit_types() {
        return profit_types;
    }

    public HashMap<String, QuickSwitchCoinBean> getQuick_switch_coins() {
        return quick_switch_coins;
    }

    public LinkedHashMap<String, String> getSupport_currency() {
        return support_currency;
    }

    public void setCoin_types(List<String> coin_types) {
        this.coin_types = coin_types;
    }

    public void setCoin_types_info(HashMap<String, CoinTypeInfo> coin_types_info) {
        this.coin_types_info = coin_types_info;
    }

    public void setContract_types(List<String> contract_types) {
        this.contract_types = contract_types;
    }

    public void setContract_types_info(JsonObject contract_types_info) {
        this.contract_types_info = contract_types_info;
    }

    public void setProfit_coins(HashMap<String, List<String>> profit_coins) {
        this.profit_coins = profit_coins;
    }

    public void setProfit_types(HashMap<String, String> profit_types) {
        this.profit_types = profit_types;
    }

    public void setQuick_switch_coins(HashMap<String, QuickSwitchCoinBean> quick_switch_coins) {
        this.quick_switch_coins = quick_switch_coins;
    }

    public void setSupport_currency(LinkedHashMap<String, String> support_currency) {
        this.support_currency = support_currency;
    }

    /**
     * Runs during Java serialization; defaultWriteObject writes only the fields named in
     * serialPersistentFields.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // A null info is written as a null object rather than skipped, so the reader always finds
        // exactly one object in this slot.
        out.writeObject(contract_types_info == null ? null : contract_types_info.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Restores the seven persistent fields; contract_types_info is not among them and stays
        // null until the next lines run.
        in.defaultReadObject();
        String info = (String) in.readObject();
        // Parses the text back into a JsonObject, e.g. {"a":1} becomes an object whose member a is
        // 1; text that is not a JSON object would make getAsJsonObject throw
        // IllegalStateException.
        contract_types_info = info == null ? null : new JsonParser().parse(info).getAsJsonObject();
    }

    @Override
    public String toString() {
        // contract_types_info prints through JsonObject's toString, as JSON text.
        return "SystemData{" + "coin_types=" + coin_types + ", coin_types_info=" + coin_types_info + ", profit_coins=" + profit_coins + ", profit_types=" + profit_types + ", quick_switch_coins=" + quick_switch_coins + ", support_currency=" + support_currency + ", contract_types=" + contract_types + ", contract_types_info=" + contract_types_info + '}';
    }

    /**
     * Serializable so that default serialization of quick_switch_coins in SystemData can write
     * these values; it uses plain default serialization itself.
     */
    public static class QuickSwitchCoinBean implements Serializable {
        private boolean auto_switch;

        private List<String> auto_switch_coins;

        /**
         * Ports are boxed Integers; the list is null until set.
         */
        private List<Integer> backup_stratum_ports;

        private List<String> coins;

        private String stratum_url;

        public List<String> getAuto_switch_coins() {
            return auto_switch_coins;
        }

        public List<Integer> getBackup_stratum_ports() {
            return backup_stratum_ports;
        }

        public List<String> getCoins() {
            return coins;
        }

        public String getStratum_url() {
            return stratum_url;
        }

        public boolean isAuto_switch() {
            return auto_switch;
        }

        public void setAuto_switch(boolean auto_switch) {
            this.auto_switch = auto_switch;
        }

        public void setAuto_switch_coins(List<String> auto_switch_coins) {
            this.auto_switch_coins = auto_switch_coins;
        }

        public void setBackup_stratum_ports(List<Integer> backup_stratum_ports) {
            this.backup_stratum_ports = backup_stratum_ports;
        }

        public void setCoins(List<String> coins) {
            this.coins = coins;
        }

        public void setStratum_url(String stratum_url) {
            this.stratum_url = stratum_url;
        }

        @Override
        public String toString() {
            // Prints fields in a different order than they are declared, with stratum_url in
            // single quotes.
            return "QuickSwitchCoinBean{" + "auto_switch=" + auto_switch + ", stratum_url='" + stratum_url + '\'' + ", auto_switch_coins=" + auto_switch_coins + ", backup_stratum_ports=" + backup_stratum_ports + ", coins=" + coins + '}';
        }
    }
}
