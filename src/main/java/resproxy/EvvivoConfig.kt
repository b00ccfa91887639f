package resproxy

/**
 * The description file (evvivoConfig.json) that comes with a downloaded PAG resource: [name] is
 * the name of its .pag file in the same folder.
 */
class EvvivoConfig {
    var name: String = ""
}
