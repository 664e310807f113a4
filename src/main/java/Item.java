/**
 * Plain record of one item's stats, prices and icon; each constructor call replaces the engine
 * shared by all items.
 */
public class Item {

    byte id;
    String name;
    String info;
    short hp;
    short mp;
    short hp_max;
    short mp_max;
    short att;
    short def;
    byte flash;
    short price;
    byte iconId;
    byte canEquip;
    static GameEngine en;
    short price_RMB;

    public Item(GameEngine engine) {
        en = engine;
    }
}
