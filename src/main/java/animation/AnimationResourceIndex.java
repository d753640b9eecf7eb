/*
 * Holds one static lookup table from animation entry names to raw resource ids in ResourceIdTable.
 * The table is built through ResourceMapBuilder from an array of ResourceEntry name and id pairs
 * when the class first initializes. The class is abstract and has no other members, so callers
 * read resourceMap statically and never need an instance. Callers must pass these key strings
 * exactly as written here to find an entry.
 */
package animation;

import pairs.ResourceEntry;

import u6.ResourceMapBuilder;

import resources.ResourceIdTable;

/**
 * The table holds 106 entries in ten groups: neon 9, animals 13, battery 14, cars 12, cartoons 12,
 * haloween 15, light 6, lightning 4, love 11 and christmas 10. The order is not numeric in every
 * group: cars runs 1, 5, 7, 4, 3, 2, cartoons runs 2, 3, 5, 4, and love_main sits between love2
 * and love4. Nothing should therefore infer a key's neighbours from its place in the array. Each
 * ResourceIdTable field named here must exist for this class to compile, so renaming or removing
 * one there breaks this table.
 */
public abstract class AnimationResourceIndex {

    /**
     * Built once, when the class initializes: entry name -> raw Lottie resource id.
     * Each key is spelled exactly like the
     * ResourceIdTable field it maps to, so a new entry needs a field of the same name there. Names
     * are kept as they stand, including the haloween prefix and the singular animal_new and
     * car_new keys next to the plural animals and cars keys. The numbering has gaps: there is no
     * entry for battery3, cars6, cartoons1 or love3. Keys must therefore be listed, not generated
     * by counting up. The light and lightning groups have no _main key, and the cartoons group
     * uses robot_new keys for its new items.
     */
    public static final java.util.Map<String, Integer> resourceMap = ResourceMapBuilder.build(new ResourceEntry[] {
            new ResourceEntry("neon_main", ResourceIdTable.neon_main),
            new ResourceEntry("neon_new1", ResourceIdTable.neon_new1),
            new ResourceEntry("neon_new2", ResourceIdTable.neon_new2),
            new ResourceEntry("neon1", ResourceIdTable.neon1),
            new ResourceEntry("neon2", ResourceIdTable.neon2),
            new ResourceEntry("neon3", ResourceIdTable.neon3),
            new ResourceEntry("neon4", ResourceIdTable.neon4),
            new ResourceEntry("neon5", ResourceIdTable.neon5),
            new ResourceEntry("neon6", ResourceIdTable.neon6),
            new ResourceEntry("animals_main", ResourceIdTable.animals_main),
            new ResourceEntry("animal_new1", ResourceIdTable.animal_new1),
            new ResourceEntry("animal_new2", ResourceIdTable.animal_new2),
            new ResourceEntry("animal_new3", ResourceIdTable.animal_new3),
            new ResourceEntry("animal_new4", ResourceIdTable.animal_new4),
            new ResourceEntry("animal_new5", ResourceIdTable.animal_new5),
            new ResourceEntry("animals1", ResourceIdTable.animals1),
            new ResourceEntry("animals2", ResourceIdTable.animals2),
            new ResourceEntry("animals3", ResourceIdTable.animals3),
            new ResourceEntry("animals4", ResourceIdTable.animals4),
            new ResourceEntry("animals5", ResourceIdTable.animals5),
            new ResourceEntry("animals6", ResourceIdTable.animals6),
            new ResourceEntry("animals7", ResourceIdTable.animals7),
            new ResourceEntry("battery_main", ResourceIdTable.battery_main),
            new ResourceEntry("battery_new1", ResourceIdTable.battery_new1),
            new ResourceEntry("battery_new2", ResourceIdTable.battery_new2),
            new ResourceEntry("battery_new3", ResourceIdTable.battery_new3),
            new ResourceEntry("battery_new4", ResourceIdTable.battery_new4),
            new ResourceEntry("battery_new5", ResourceIdTable.battery_new5),
            new ResourceEntry("battery_new6", ResourceIdTable.battery_new6),
            new ResourceEntry("battery1", ResourceIdTable.battery1),
            new ResourceEntry("battery2", ResourceIdTable.battery2),
            new ResourceEntry("battery4", ResourceIdTable.battery4),
            new ResourceEntry("battery5", ResourceIdTable.battery5),
            new ResourceEntry("battery6", ResourceIdTable.battery6),
            new ResourceEntry("battery7", ResourceIdTable.battery7),
            new ResourceEntry("battery8", ResourceIdTable.battery8),
            new ResourceEntry("cars_main", ResourceIdTable.cars_main),
            new ResourceEntry("car_new1", ResourceIdTable.car_new1),
            new ResourceEntry("car_new2", ResourceIdTable.car_new2),
            new ResourceEntry("car_new3", ResourceIdTable.car_new3),
            new ResourceEntry("car_new4", ResourceIdTable.car_new4),
            new ResourceEntry("car_new5", ResourceIdTable.car_new5),
            new ResourceEntry("cars1", ResourceIdTable.cars1),
            new ResourceEntry("cars5", ResourceIdTable.cars5),
            new ResourceEntry("cars7", ResourceIdTable.cars7),
            new ResourceEntry("cars4", ResourceIdTable.cars4),
            new ResourceEntry("cars3", ResourceIdTable.cars3),
            new ResourceEntry("cars2", ResourceIdTable.cars2),
            new ResourceEntry("cartoons_main", ResourceIdTable.cartoons_main),
            new ResourceEntry("robot_new1", ResourceIdTable.robot_new1),
            new ResourceEntry("robot_new2", ResourceIdTable.robot_new2),
            new ResourceEntry("robot_new3", ResourceIdTable.robot_new3),
            new ResourceEntry("robot_new4", ResourceIdTable.robot_new4),
            new ResourceEntry("robot_new5", ResourceIdTable.robot_new5),
            new ResourceEntry("robot_new6", ResourceIdTable.robot_new6),
            new ResourceEntry("robot_new7", ResourceIdTable.robot_new7),
            new ResourceEntry("cartoons2", ResourceIdTable.cartoons2),
            new ResourceEntry("cartoons3", ResourceIdTable.cartoons3),
            new ResourceEntry("cartoons5", ResourceIdTable.cartoons5),
            new ResourceEntry("cartoons4", ResourceIdTable.cartoons4),
            new ResourceEntry("haloween_main", ResourceIdTable.haloween_main),
            new ResourceEntry("haloween_new1", ResourceIdTable.haloween_new1),
            new ResourceEntry("haloween_new2", ResourceIdTable.haloween_new2),
            new ResourceEntry("haloween_new3", ResourceIdTable.haloween_new3),
            new ResourceEntry("haloween_new4", ResourceIdTable.haloween_new4),
            new ResourceEntry("haloween_new5", ResourceIdTable.haloween_new5),
            new ResourceEntry("haloween_new6", ResourceIdTable.haloween_new6),
            new ResourceEntry("haloween1", ResourceIdTable.haloween1),
            new ResourceEntry("haloween2", ResourceIdTable.haloween2),
            new ResourceEntry("haloween3", ResourceIdTable.haloween3),
            new ResourceEntry("haloween4", ResourceIdTable.haloween4),
            new ResourceEntry("haloween5", ResourceIdTable.haloween5),
            new ResourceEntry("haloween6", ResourceIdTable.haloween6),
            new ResourceEntry("haloween7", ResourceIdTable.haloween7),
            new ResourceEntry("haloween8", ResourceIdTable.haloween8),
            new ResourceEntry("light_new1", ResourceIdTable.light_new1),
            new ResourceEntry("light_new2", ResourceIdTable.light_new2),
            new ResourceEntry("light_new3", ResourceIdTable.light_new3),
            new ResourceEntry("light_new4", ResourceIdTable.light_new4),
            new ResourceEntry("light_new5", ResourceIdTable.light_new5),
            new ResourceEntry("light_new6", ResourceIdTable.light_new6),
            new ResourceEntry("lightning1", ResourceIdTable.lightning1),
            new ResourceEntry("lightning2", ResourceIdTable.lightning2),
            new ResourceEntry("lightning3", ResourceIdTable.lightning3),
            new ResourceEntry("lightning4", ResourceIdTable.lightning4),
            new ResourceEntry("love1", ResourceIdTable.love1),
            new ResourceEntry("love2", ResourceIdTable.love2),
            new ResourceEntry("love_main", ResourceIdTable.love_main),
            new ResourceEntry("love4", ResourceIdTable.love4),
            new ResourceEntry("love5", ResourceIdTable.love5),
            new ResourceEntry("love6", ResourceIdTable.love6),
            new ResourceEntry("love7", ResourceIdTable.love7),
            new ResourceEntry("love8", ResourceIdTable.love8),
            new ResourceEntry("love9", ResourceIdTable.love9),
            new ResourceEntry("love10", ResourceIdTable.love10),
            new ResourceEntry("love11", ResourceIdTable.love11),
            new ResourceEntry("christmas_main", ResourceIdTable.christmas_main),
            new ResourceEntry("christmas1", ResourceIdTable.christmas1),
            new ResourceEntry("christmas2", ResourceIdTable.christmas2),
            new ResourceEntry("christmas3", ResourceIdTable.christmas3),
            new ResourceEntry("christmas4", ResourceIdTable.christmas4),
            new ResourceEntry("christmas5", ResourceIdTable.christmas5),
            new ResourceEntry("christmas6", ResourceIdTable.christmas6),
            new ResourceEntry("christmas7", ResourceIdTable.christmas7),
            new ResourceEntry("christmas8", ResourceIdTable.christmas8),
            new ResourceEntry("christmas9", ResourceIdTable.christmas9)
    });

}
