public class Soul {

	byte id;

	String info;

	/**
	 * Values 1 to 3 as listed; the class itself never checks the range.
	 */
	byte type; // 属性 攻防气 1:攻 2:防 3:气闪

	byte soulSkill; // 技能

	short attack; // 攻

	short defend; // 防

	byte flash; // 气闪

	short hp; // 回血量

	short mp; // 回魔量

	byte hp_sy; // 实用品 ％

	byte hp_xj; // 血囊 ％

	int price; // soul价格 魂

	short price_RMB; // soul价格 RMB

	byte iconId; // 图标
	
	short exMp; //减少总魔量
	
	static GameEngine en;

	public Soul(GameEngine engine) {
		// The engine field is static, so each new Soul replaces it for every instance.
		en=engine;
	}

}
